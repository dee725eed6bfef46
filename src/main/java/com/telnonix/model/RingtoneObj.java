package com.telnonix.model;

import org.parceler.Parcel;

/**
 * One ringtone as the server sends it. localPath is set once the file has been downloaded.
 */
@Parcel
public class RingtoneObj {
    public String id;
    public String title;
    public String downloadUrl;
    public String localPath;
}
