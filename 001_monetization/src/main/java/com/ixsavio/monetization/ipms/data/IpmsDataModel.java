/*
 * Serializable record that pairs an IpmsFeed with batch bookkeeping: instance id, process id, send
 * status and a one-character change type. Equality and hashing look only at the feed. Two models
 * for the same feed with different statuses or ids therefore count as equal and collapse as set
 * entries or map keys.
 */
package com.ixsavio.monetization.ipms.data;

import java.io.Serializable;

public class IpmsDataModel implements Serializable {

    private static final long serialVersionUID = 8972684488103342183L;

    private Integer instanceId;

    /**
     * Exposed as batchProcessId through its getter, setter and toString.
     */
    private Long processId;

    private IpmsFeed ipmsFeed;

    /**
     * Primitive, so it reads 0 until set; cbChangeType likewise starts as the null character.
     */
    private int sendStatus;

    private char cbChangeType;

    public Long getBatchProcessId() {
        return processId;
    }

    public void setBatchProcessId(Long batchProcessingId) {
        this.processId = batchProcessingId;
    }

    public Integer getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Integer instanceId) {
        this.instanceId = instanceId;
    }

    public IpmsFeed getIpmsFeed() {
        return ipmsFeed;
    }

    public void setIpmsFeed(IpmsFeed comsFeed) {
        this.ipmsFeed = comsFeed;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int status) {
        this.sendStatus = status;
    }

    public void setCbChangeType(char cbChangeType) {
        this.cbChangeType = cbChangeType;
    }

    public char getCbChangeType() {
        return cbChangeType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only the feed, matching equals; a null feed hashes to 31 · 1 + 0 = 31.
        result =
                prime * result + ((ipmsFeed == null) ? 0 : ipmsFeed.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so an instance of a subclass never equals an IpmsDataModel.
        if (getClass() != obj.getClass())
            return false;
        IpmsDataModel other = (IpmsDataModel) obj;
        if (ipmsFeed == null) {
            if (other.ipmsFeed != null)
                return false;
        } else if (!ipmsFeed.equals(other.ipmsFeed))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "IpmsDataModel [instanceId=" + instanceId + ", batchProcessId="
                + processId + ", cbChangeType=" + cbChangeType + ", comsFeed="
                + ipmsFeed + "]";
    }
}
