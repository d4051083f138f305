/*
 * Holds a base string, an upgrade string and a file path, each reachable through its public field
 * or through a getter and setter pair, and has a toString for logging.
 */
package com.velsatra.sdk.data.JavaBean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through standard Java object serialization, and all
 * three String fields can be written that way.
 */
public class VersionBean implements Serializable {

	public String mBase;
	public String mUpgrade;
	public String mFilePath;

	public String getBase() {
		return mBase;
	}

	public void setBase(String base) {
		mBase = base;
	}

	public String getUpgrade() {
		return mUpgrade;
	}

	public void setUpgrade(String upgrade) {
		mUpgrade = upgrade;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}


	@Override
	public String toString() {
		return new StringBuilder()
			.append("VersionBean ")
			.append("base:").append(mBase)
			.append(",mupgrade:").append(mUpgrade)
			.append(",Files:").append(mFilePath)
			.toString();
	}
}
