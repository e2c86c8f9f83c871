/*
 * Holds only public static mutable fields for playback position, resume flag, track identifiers,
 * file path and category settings, shared by any code that reads or writes them.
 */
package net.fenrotec.saadghamidien.helperclasses;

public class MediaPlayerHolderValues {

    static public int lastSeekPosition = 0;
    static public boolean needresumeing = false;
    static public String trackID = "";
    static public String filepath="";
    /**
     * Starts at -1, unlike currentTrack at 0.
     */
    static public int track = -1;
    static public String parentTrackID = "-1";
    static public boolean _doneloadingmediaplayerenstatnce = false ;

    static public int catID = 0;
    static public int typeID = 0;
    static public int tone = 1;
    static public int currentTrack = 0;

}
