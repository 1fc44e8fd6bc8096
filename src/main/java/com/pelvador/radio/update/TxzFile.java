/*
 * Holds an array of entries, each with path, md5 and url.
 */
package com.pelvador.radio.update;

public class TxzFile {
	public class PushFile {
		public String path;
		public String md5;
		public String url;
	}
	public PushFile[] files = null;
}
