/*
 * Pairs a local File with two name strings for one upload.
 */
package com.ixvolin.captain.bean;

import java.io.File;
import java.io.Serializable;

public class UploadPicBean implements Serializable{
    public File file;
    public String filename;
    public String name;
}
