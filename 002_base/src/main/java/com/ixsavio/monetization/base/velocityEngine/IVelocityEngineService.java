/*
 * Contract for configuring a Velocity engine for string templates, merging placeholder values into
 * template text, and reading text files.
 */
package com.ixsavio.monetization.base.velocityEngine;

import java.util.Map;

import org.apache.velocity.app.VelocityEngine;

public interface IVelocityEngineService {
	
	public void setVelocityEngineProperties(VelocityEngine velocityEngine);

	public String replacePlaceHolders(String templateContent, Map<String,String> placeHolderMap);
	
	public String readContentFromFile(String file);
}
