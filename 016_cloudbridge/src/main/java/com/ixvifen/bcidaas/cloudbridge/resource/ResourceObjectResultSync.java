/*
 * Extends an object result with a sync action, the object's previous uid and a sync token, each
 * stored as given, null included. The protected no-arg constructor leaves every field null, while
 * the public one sets the inherited object name, uid and name through the parent before the three
 * sync fields.
 */
package com.ixvifen.bcidaas.cloudbridge.resource;

import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultSyncAction;

public class ResourceObjectResultSync extends ResourceObjectResult {

    private EnumResourceObjectResultSyncAction action;
    private String previousUid;
    private ResourceObjectResultSyncToken syncToken;

    protected ResourceObjectResultSync() {
        super();
    }

    public ResourceObjectResultSync(String objectName, String uid, String name,
                                      EnumResourceObjectResultSyncAction action, String previousUid, ResourceObjectResultSyncToken syncToken) {
        super(objectName, uid, name);
        setAction(action);
        setPreviousUid(previousUid);
        setSyncToken(syncToken);
    }

    public EnumResourceObjectResultSyncAction getAction() {
        return action;
    }

    public void setAction(EnumResourceObjectResultSyncAction action) {
        this.action = action;
    }

    public String getPreviousUid() {
        return previousUid;
    }

    public void setPreviousUid(String previousUid) {
        this.previousUid = previousUid;
    }

    public ResourceObjectResultSyncToken getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(ResourceObjectResultSyncToken syncToken) {
        this.syncToken = syncToken;
    }

    /**
     * Shows only the three sync fields; the object name, uid, name and attributes from the parent
     * are left out.
     */
    @Override
    public String toString() {
        return "ResourceObjectResultSync(action=" + this.getAction() + ", previousUid=" + this.getPreviousUid() + ", syncToken=" + this.getSyncToken() + ")";
    }
}
