/*
 * Wraps a LuaJava state for an Android app. init() opens the standard libraries, publishes this
 * object as the Lua global activity, replaces print with a Java function that writes into output,
 * appends a module loader that reads name.lua from the APK assets, and adds the app's files
 * directory to package.path. The exe* methods then read script text from an asset, a file or a
 * string and run it through LdoString, returning its status code.
 */
package com.prirofen.lib.lua;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.util.debug.log.LogConfig;
import org.keplerproject.luajava.JavaFunction;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

/**
 * Android package loader for LuaJava. It locaute scripts in APK/assets directory.
 *
 */
public class LuaAndroid {
	protected static final String TAG = "TestLua";
	public LuaState L;
	/**
	 * Collects everything the Lua print function writes: each argument followed by a tab, each
	 * call ended by a newline, accumulating across calls.
	 */
	final StringBuilder output = new StringBuilder();
	final Context context;
	public LuaState getState(){
		return L;
	}
	public LuaAndroid(Context context,LuaState L){
		this.context = context;
		this.L=L;
	}

	/**
	 * Copies the stream to its end in 4096-byte chunks and returns the bytes; the stream is left
	 * open for the caller.
	 */
	static byte[] readAll(InputStream input) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }
	
	public void init(){
		L.openLibs();
		try {
			L.pushJavaObject(this);
			L.setGlobal("activity");
        	new JavaFunction(L) {
				
				@Override
				public int execute() throws LuaException {
					// Starts at stack index 2 because LuaJava passes the JavaFunction object
					// itself as the first parameter, so the Lua arguments sit at 2 through
					// getTop().
					for (int i = 2; i <= L.getTop(); i++) {
						int type = L.type(i);
						String stype = L.typeName(type);
						String val = null;
						if (stype.equals("userdata")) {
							Object obj = L.toJavaObject(i);
							if (obj != null)
								val = obj.toString();
						} else if (stype.equals("boolean")) {
							val = L.toBoolean(i) ? "true" : "false";
						} else {
							val = L.toString(i);
						}
						// A userdata that converts to a null Java object, or a value with no
						// string form such as nil, prints as its Lua type name.
						if (val == null)
							val = stype;
						output.append(val);
						output.append("\t");
					}
					output.append("\n");
					return 0;
				}
			}.register("print");
        	
        	JavaFunction loader = new JavaFunction(L) {
				
				@Override
				public int execute() throws LuaException {
					// The module name given to require is on top of the stack; dots become
					// slashes, so require 'ui.menu' opens the asset ui/menu.lua.
					String name = L.toString(-1).replaceAll("\\.", "/");				
					AssetManager assetManager = context.getAssets();
					try{
						InputStream assetInput = assetManager.open(name + ".lua");								
		                byte[] script = readAll(assetInput);
		                L.LloadBuffer(script, name);
					}catch (Exception e) {
						ByteArrayOutputStream s = new ByteArrayOutputStream();
						e.printStackTrace(new PrintStream(s));
						L.pushString("Cannot load module " + name + ":\n" + s.toString());
					}    
					return 1;
				}
			};
			// append our asset loader to package.loaders
			L.getGlobal("package");
			L.getField(-1, "loaders");
			
			// Storing at length + 1 puts the asset loader after the existing loaders, so it runs
			// only when they do not find the module.
			int nLoaders = L.objLen(-1);
			
			L.pushJavaFunction(loader);
			L.rawSetI(-2, nLoaders + 1);
		
			// Pops the loaders table, leaving package on top for the path edits below.
			L.pop(1);
			
			L.getField(-1, "path");
			String customPath = context.getFilesDir()+"/?.lua";
			LogConfig.log("customPath  is "+customPath);
			L.pushString(";"+customPath);
			// Joins the old package.path with ';<filesDir>/?.lua'; setField stores the result and
			// pop(1) removes package, restoring the stack.
			L.concat(2);
			L.setField(-2, "path");
			L.pop(1);

		} catch (Exception e) {
			LogConfig.log("Cannot override print");
		}

	}
	
	
	/**
	 * Maps a LuaState status code to text, for example 3 gives Syntax error; codes outside 1 to 4
	 * give Unknown error plus the number.
	 */
	private String errorReason(int error) {
		switch (error) {
		case 4:
			return "Out of memory";
		case 3:
			return "Syntax error";
		case 2:
			return "Runtime error";
		case 1:
			return "Yield error";
		}
		return "Unknown error " + error;
	}	
	   /**
     * Executes the contents of an assert String file full of lua code.
     *
     * @param filename
     *            The name of the file to execute.
     * @return the status code of LdoString.
     */
    public int exeAssetFile(String filename) throws IOException, LuaException {
    	return exeString(readStream(context.getAssets().open(filename)));
    }

    /**
     * @return the status code of LdoString.
     */
    public int exeFile(String filename) throws IOException, LuaException {
    	return exeFile(new File(filename));
    }

    /**
     * @return the status code of LdoString.
     */
    public int exeFile(File fileToLoad) throws IOException, LuaException {
    	// The stream is closed in finally whether reading or running succeeds or throws.
    	FileInputStream in = null;
    	try {
    		in = new FileInputStream(fileToLoad);
    		return exeString(readStream(in));
    	}
    	finally {
    		if (in != null) {
    			in.close();
    		}
    	}
    }

    /**
     * @see LuaState#LdoString(String)
     *
     * @return the status code of LdoString.
     */
    public int exeString(String obfString) {
    	return L.LdoString(obfString);
    }

    /**
     * 读取输入流为字符串
     *
     * @return the stream content, or an empty string on read failure.
     */
    private String readStream(InputStream input) {
    	// Reads one byte at a time and decodes with the platform default charset; a read error
    	// yields the empty string, which is still passed to LdoString.
    	String readString="";
        try{  
          ByteArrayOutputStream output = new ByteArrayOutputStream();     
          int i = input.read();     
          while (i != -1)     
          {     
            output.write(i);     
            i = input.read();     
          }     
          readString=output.toString();  
        }  
        catch (IOException e)  
        {  	
          LogConfig.log("读取文件流失败");
        }  
        return readString;
    }

}
