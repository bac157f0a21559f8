/*
 * Holds the file-provider authority string this app uses when sharing files.
 */
package org.vv.signature;

public class Constants2 {

	/** 本应用分享时文件提供器authtority属性值 */
	public static final String FILE_CONTENT_FILEPROVIDER = "org.vv.QQSignature.share.fileprovider";

}
