/*
 * Writes one debug record to a file off the calling thread, so callers such as
 * FileUtils.writeDebugFile return at once. The record holds the URL, class name, a timestamp and
 * the analysis text, and it is appended to a single file in appDir. Each call starts its own
 * thread, and nothing orders concurrent appends.
 */
package com.evritro.app.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

final class DebugLogThread extends Thread {
	final String url;
	final String className;
	final String analysisStr;
	final String appDir;

	DebugLogThread(String url, String className, String analysisStr, String appDir) {
		this.url = url;
		this.className = className;
		this.analysisStr = analysisStr;
		this.appDir = appDir;
	}

	@Override
	public void run()
	{
		FileWriter fileWriter = null;
		PrintWriter pw = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
		String timeStr = dateFormat.format(new Date(System.currentTimeMillis()));
		// The timestamp uses 12-hour "hh", so 09:15 and 21:15 on the same day both format as
		// "...-09-15-...".
		String content = "\n\r ----  \n\r ---- \n\r ---- \n\r ---- debug: \n\r ---- url=" + url + " \n\r ---- className=" + className + "\n\r ---- time=" + timeStr + " \n\r ---- content=" + analysisStr;
		File dir = new File(appDir);
		// The directory and file are created first because FileWriter in append mode needs a
		// writable path. A failed createNewFile is only printed, and the write below then fails
		// and is printed as well.
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		File file = new File((new StringBuilder()).append(dir.getAbsolutePath()).append(File.separator).append("app_debug1").toString());
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			// Append mode keeps earlier records, so the file grows with every call and is never
			// trimmed here.
			fileWriter = new FileWriter(file, true);
			pw = new PrintWriter(fileWriter);
			pw.flush();
			pw.print(content);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
			{
			try
				{
				if (fileWriter != null)
				{
					fileWriter.close();
				}
				}
			catch (IOException e)
				{
				e.printStackTrace();
				}
			if (pw != null)
			{
				pw.close();
			}
			}
	}
}
