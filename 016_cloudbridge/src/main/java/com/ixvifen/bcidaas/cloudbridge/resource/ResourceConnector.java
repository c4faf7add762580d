/*
 * Describes a connector identified by bundle name, bundle version and connector name, which the
 * key constructor splits from a colon-joined string and toConnectorKey() joins back. Four further
 * display and category strings are set only through setters and never appear in the key. equals()
 * and hashCode() both cover all seven fields, so two instances with the same key but different
 * display text are unequal and may hash differently.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import java.io.Serializable;

/**
 * The connector key parts:
 * bundleName(String): eg:org.connid.bundles.logid
 * bundleVersion(String): eg:1.1.1
 * connectorName(String): eg:org.connid.bundles.logid.impl.LogIDConnector
 * concat by : 
 *      bundleName + ":" + bundleVersion + ":" + connectorName
 */

public class ResourceConnector implements Serializable{
	private String bundleName;
    private String bundleVersion;
    private String connectorName;
    /**
     * These four display and category values are left null by both public constructors and are not
     * part of the connector key, yet they take part in equals() and hashCode().
     */
    private String connectorDisplayNameKey;
    private String connectorCategoryKey;
    private String connectorDisplayName;
    private String connectorCategory;

	/**
	 * Leaves every field null; being private, it can only be called from inside this class.
	 */
	private ResourceConnector() {
    }
	/**
	 * Splits on every colon and takes the first three parts in order, e.g. "a.b:1.1.1:a.b.C" gives
	 * bundle "a.b", version "1.1.1" and connector "a.b.C"; parts after the third are dropped.
	 * Fewer than three parts throws ArrayIndexOutOfBoundsException, and since String.split drops
	 * trailing empty strings, "a.b:1.1.1:" also yields only two. A null key throws
	 * NullPointerException.
	 */
	public ResourceConnector(final String connectorKey){
		String[] connectorKeys = connectorKey.split(":");
		this.setBundleName(connectorKeys[0]);
		this.setBundleVersion(connectorKeys[1]);
		this.setConnectorName(connectorKeys[2]);
	}
    public ResourceConnector(final String bundleName, final String bundleVersion, final String connectorName) {
        this.setBundleName(bundleName);
        this.setBundleVersion(bundleVersion);
        this.setConnectorName(connectorName);
    }
    
    /**
     * Joins the three key fields with colons, so a null field appears as the text "null"; the
     * result splits back into equal fields through the key constructor only when none of the three
     * values contains a colon.
     */
    public String toConnectorKey(){
    	return this.bundleName + ":" + this.bundleVersion + ":" + this.connectorName;
    }
    public String getBundleName() {
		return bundleName;
	}
	public String getBundleVersion() {
		return bundleVersion;
	}
	public String getConnectorName() {
		return connectorName;
	}
	public String getConnectorDisplayNameKey() {
		return connectorDisplayNameKey;
	}
	public String getConnectorCategoryKey() {
		return connectorCategoryKey;
	}
	public String getConnectorDisplayName() {
		return connectorDisplayName;
	}
	public String getConnectorCategory() {
		return connectorCategory;
	}
    
	public void setBundleName(final String bundleName) {
		this.bundleName = bundleName;
	}
	public void setBundleVersion(final String bundleVersion) {
		this.bundleVersion = bundleVersion;
	}
	public void setConnectorName(final String connectorName) {
		this.connectorName = connectorName;
	}
	public void setConnectorDisplayNameKey(final String connectorDisplayNameKey) {
		this.connectorDisplayNameKey = connectorDisplayNameKey;
	}
	public void setConnectorCategoryKey(final String connectorCategoryKey) {
		this.connectorCategoryKey = connectorCategoryKey;
	}
	public void setConnectorDisplayName(final String connectorDisplayName) {
		this.connectorDisplayName = connectorDisplayName;
	}
	public void setConnectorCategory(final String connectorCategory) {
		this.connectorCategory = connectorCategory;
	}
	
	/**
	 * Fields are compared one at a time in declaration order, each pair counting as equal when
	 * both are null or equals() holds, and the first mismatch returns false.
	 */
	@Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ResourceConnector)) return false;
        final ResourceConnector other = (ResourceConnector) o;
        // Asking the other side's canEqual lets a subclass that overrides it refuse equality with
        // a plain ResourceConnector, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual((Object) this)) return false;
        Object this$bundleName = this.getBundleName();
        Object other$bundleName = other.getBundleName();
        if (this$bundleName == null ? other$bundleName != null : !this$bundleName.equals(other$bundleName)) return false;
        Object this$bundleVersion = this.getBundleVersion();
        Object other$bundleVersion = other.getBundleVersion();
        if (this$bundleVersion == null ? other$bundleVersion != null : !this$bundleVersion.equals(other$bundleVersion)) return false;
        Object this$connectorName = this.getConnectorName();
        Object other$connectorName = other.getConnectorName();
        if (this$connectorName == null ? other$connectorName != null : !this$connectorName.equals(other$connectorName)) return false;
        Object this$connectorDisplayNameKey = this.getConnectorDisplayNameKey();
        Object other$connectorDisplayNameKey = other.getConnectorDisplayNameKey();
        if (this$connectorDisplayNameKey == null ? other$connectorDisplayNameKey != null : !this$connectorDisplayNameKey.equals(other$connectorDisplayNameKey)) return false;
        Object this$connectorCategoryKey = this.getConnectorCategoryKey();
        Object other$connectorCategoryKey = other.getConnectorCategoryKey();
        if (this$connectorCategoryKey == null ? other$connectorCategoryKey != null : !this$connectorCategoryKey.equals(other$connectorCategoryKey)) return false;
        Object this$connectorDisplayName = this.getConnectorDisplayName();
        Object other$connectorDisplayName = other.getConnectorDisplayName();
        if (this$connectorDisplayName == null ? other$connectorDisplayName != null : !this$connectorDisplayName.equals(other$connectorDisplayName)) return false;
        Object this$connectorCategory = this.getConnectorCategory();
        Object other$connectorCategory = other.getConnectorCategory();
        return this$connectorCategory == null ? other$connectorCategory == null : this$connectorCategory.equals(other$connectorCategory);
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ResourceConnector;
    }

    /**
     * Folds the same seven fields as equals() in the same order, multiplying the running result by
     * 59 and adding each field's hash, or 43 for null; with a null bundle name the first step
     * gives 1 * 59 + 43 = 102. Integer overflow simply wraps around.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $bundleName = this.getBundleName();
        result = result * PRIME + ($bundleName == null ? 43 : $bundleName.hashCode());
        Object $bundleVersion = this.getBundleVersion();
        result = result * PRIME + ($bundleVersion == null ? 43 : $bundleVersion.hashCode());
        Object $connectorName = this.getConnectorName();
        result = result * PRIME + ($connectorName == null ? 43 : $connectorName.hashCode());
        Object $connectorDisplayNameKey = this.getConnectorDisplayNameKey();
        result = result * PRIME + ($connectorDisplayNameKey == null ? 43 : $connectorDisplayNameKey.hashCode());
        Object $connectorCategoryKey = this.getConnectorCategoryKey();
        result = result * PRIME + ($connectorCategoryKey == null ? 43 : $connectorCategoryKey.hashCode());
        Object $connectorDisplayName = this.getConnectorDisplayName();
        result = result * PRIME + ($connectorDisplayName == null ? 43 : $connectorDisplayName.hashCode());
        Object $connectorCategory = this.getConnectorCategory();
        result = result * PRIME + ($connectorCategory == null ? 43 : $connectorCategory.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ResourceConnector(bundleName=" + this.getBundleName() + ", bundleVersion=" + this.getBundleVersion() + ", connectorName=" + this.getConnectorName() + ", connectorDisplayNameKey=" + this.getConnectorDisplayNameKey() + ", connectorCategoryKey=" + this.getConnectorCategoryKey() + ", connectorDisplayName=" + this.getConnectorDisplayName() + ", connectorCategory=" + this.getConnectorCategory() + ")";
    }
}
