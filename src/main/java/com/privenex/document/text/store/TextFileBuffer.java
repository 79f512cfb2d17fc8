/*
 * Writes lines to, and reads them back from, the file at the editor's buffer path. The constructor
 * opens a writer, writeLine adds lines, close releases the writer, and readLine opens a reader on
 * its first call. BufferedWriter keeps data in memory until it is flushed, so close should come
 * before reading.
 */
package com.privenex.document.text.store;

import com.privenex.base.DebugGuards;
import com.privenex.document.text.TextEditorView;
import com.privenex.porting.ListableFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class TextFileBuffer
{
	private BufferedWriter writer = null;
	public BufferedReader reader = null;
    private TextEditorView editorHost = null;
    
    public TextFileBuffer(TextEditorView parent)
    {
    	this.editorHost = parent;
    	// FileWriter truncates an existing file; if opening fails, writer stays null and writeLine
    	// and close do nothing.
    	try {
    		this.writer = new BufferedWriter(new FileWriter(editorHost.getBufferFilePath()));
    	} catch (IOException e) {
    	}
    }
    
	public final void writeLine(String str)
	{
		try {
			if (this.writer!=null) {
				this.writer.write(str);
				this.writer.newLine();
			}
		} catch (IOException e) {
			new Throwable().getStackTrace();
			DebugGuards.guardStart();
		}
	}
	
	public final void close()
	{
		try {
			if (this.writer!=null) {
				this.writer.close();
				// Nulling it makes later writeLine calls do nothing.
				this.writer=null;
			}
		} catch (IOException e) {
			new Throwable().getStackTrace();
			DebugGuards.guardStart();
		}
	}

	public final void deleteFile()
	{
        ListableFile outputFile = new ListableFile(editorHost.getBufferFilePath());
        if( outputFile.exists() )
        	outputFile.delete();
	}
	
	public final String readLine()
	{
		// Returns null at end of file or on an IOException.
		String str = null;
		try {
			if (this.reader==null) {
				this.reader =new BufferedReader(new FileReader(editorHost.getBufferFilePath()));
			}
			str = this.reader.readLine();
		} catch (IOException e) {
			new Throwable().getStackTrace();
			DebugGuards.guardStart();
			str = null;
		}
		return str;
	}
}
