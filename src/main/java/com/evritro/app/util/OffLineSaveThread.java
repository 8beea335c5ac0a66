/*
 * Background thread that stores content for a URL in the offline file that
 * FileUtils.getOffFileByUrl maps it to, replacing any earlier content.
 */
package com.evritro.app.util;

import java.io.File;

final class OffLineSaveThread extends Thread {
	final String url;
	final String content;

	OffLineSaveThread(String url, String content)
	{
		this.url = url;
		this.content = content;
	}

	@Override
	public void run()
	{
		File file = FileUtils.getOffFileByUrl(url);
		FileUtils.string2File(content, file);
	}
}
