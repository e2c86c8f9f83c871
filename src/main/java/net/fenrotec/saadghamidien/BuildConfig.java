package net.fenrotec.saadghamidien;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
