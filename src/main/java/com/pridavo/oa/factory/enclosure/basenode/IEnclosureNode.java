/*
 * Declares the five attachment actions that callers reach through EnclosureFactory and
 * EnclosureNode implements; all except doOpenLocalFile take a source URL or path and a target
 * folder.
 */
package com.pridavo.oa.factory.enclosure.basenode;

public abstract class IEnclosureNode {

    public abstract void doOpenLocalFile(String localPath, String picName);


    public abstract void doDownloadFile(String urlPath, String defaultDir);


    public abstract void doViewFileOnline(String urlPath, String defaultDir);

    public abstract void doForwardEmail(String urlPath, String defaultDir);

    public abstract void doSystemShare(String urlPath, String defaultDir);

}
