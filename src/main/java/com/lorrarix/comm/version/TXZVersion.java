/*
 * Build metadata constants: revision number, pack time, build host, last commit hash and branch
 * name.
 */
package com.lorrarix.comm.version;

public class TXZVersion {
    public static final int SVNVERSION = 300;
    public static final String PACKTIME = "20260724183254";
    public static final String COMPUTER = "buildhost";
    public static final String LAST_COMMIT = "74254c81fe3759ae494a88b79c997e68f6d8c8f8";
    public static final String BRANCH = "2.1.4/master-feat";
}
