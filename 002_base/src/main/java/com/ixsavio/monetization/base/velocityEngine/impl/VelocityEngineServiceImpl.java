/*
 * Renders template text with placeholder values through Apache Velocity and reads text files into
 * strings. replacePlaceHolders builds a new engine on each call and configures it through
 * setVelocityEngineProperties, so the template is served from an in-memory string repository.
 * replacePlaceHolders returns null after any exception, and readContentFromFile returns null after
 * an I/O error.
 */
package com.ixsavio.monetization.base.velocityEngine.impl;

import com.ixsavio.monetization.base.velocityEngine.IVelocityEngineService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;
import org.apache.velocity.runtime.resource.util.StringResourceRepository;
import org.springframework.stereotype.Service;

@Service("velocityEngineService")
public class VelocityEngineServiceImpl implements IVelocityEngineService{

	private static final Logger LOGGER = Logger.getLogger(VelocityEngineServiceImpl.class);
	
	@Override
	public void setVelocityEngineProperties(VelocityEngine velocityEngine) {
		// setProperty replaces the loader list with only the string loader, so template names are
		// looked up in the string repository and not on disk.
		velocityEngine.setProperty("resource.loader", "string");
        velocityEngine.addProperty("string.resource.loader.class", StringResourceLoader.class.getName());
        // A non-static repository is kept per engine as an application attribute, which is where
        // the lookup below reads it from.
        velocityEngine.addProperty("string.resource.loader.repository.static", "false");
	}

	@Override
	public String replacePlaceHolders(String templateContent, Map<String,String> placeHolderMap) {
		String bodyContent = null;
		try{
			// A new engine per call keeps each call's "msgResource" entry apart from other calls.
			VelocityEngine ve = new VelocityEngine();
			setVelocityEngineProperties(ve);
			ve.init();
			StringResourceRepository repo = (StringResourceRepository) ve.getApplicationAttribute(StringResourceLoader.REPOSITORY_NAME_DEFAULT);
			repo.putStringResource("msgResource", templateContent);
			Template template = ve.getTemplate("msgResource");
		
			VelocityContext context = new VelocityContext();
			// A null map throws here, and the catch turns that into a null result. Each key
			// becomes a $key reference: "Hi $name" with {name=Ann} gives "Hi Ann".
			for( Map.Entry<String, String> entry : placeHolderMap.entrySet() ){
				String key = entry.getKey();
				LOGGER.info("Replacing placeholder key: " + key);
				context.put(key, entry.getValue());
			}
			
			StringWriter writer = new StringWriter();
			template.merge(context, writer);
			bodyContent = writer.toString();
			LOGGER.info("Replaced all placeholders successfully");
		} catch(Exception e){
			LOGGER.error("Error while replacing template placeholders", e);
		}
		
		return bodyContent;
	}

	@Override
	public String readContentFromFile(String file) {
		
		LOGGER.info("Reading file: " + file);
		StringBuffer contents = new StringBuffer();
	    try {
		     BufferedReader reader = new BufferedReader(new FileReader(file));
		     try {
			       String line = null; 
			       while (( line = reader.readLine()) != null) {
			          contents.append(line);
			          // readLine strips line endings, so every line, the last included, ends with
			          // the platform separator: "a\nb" becomes "a", separator, "b", separator.
			          contents.append(System.getProperty("line.separator"));
			       }
		     }
		     finally {
			       reader.close();
		     }
	    }catch (IOException ex){
	      LOGGER.error("Error while reading file: " + file, ex);
	      // no content rather than what was read before the failure
	      return null;
	    }
		// An empty file gives an empty string, not null.
		return contents.toString();
	}
}
