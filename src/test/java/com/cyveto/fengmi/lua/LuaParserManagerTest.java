/*
 * Checks that LuaParserManager, set up with its default configuration, returns a play URL from
 * startParse only for a page that its script recognises. One manager instance is reused for three
 * inputs in turn. Each initParserData call replaces the previous ParserDataBean before startParse
 * runs.
 */
package com.cyveto.fengmi.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cyveto.fengmi.lua.bean.ParserDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The Lua resolver: a script downloaded from the script host turns a page address into a play URL. */
@RunWith(RobolectricTestRunner.class)
public class LuaParserManagerTest {
    private static final String SCRIPT = "http://static.cdnhost.example/lua/videoshare.lua";

    @Test
    public void downloadedScriptResolvesPagesItKnows() throws Exception {
        // StubServer is started before the manager is configured, because the test expects it to
        // answer for the script addresses used below.
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        LuaParserManager manager = LuaParserManager.getInstance(context);
        manager.init(LuaParserConfiguration.createDefault(context));

        manager.initParserData(new ParserDataBean("videoshare", "http://www.videoshare.example/v/1003.html", SCRIPT));
        assertEquals("http://play.host.example:8080/media/v1003.mp4", manager.startParse());

        // A list page with the same script gives null, so the script resolves only pages it
        // matches and not every address on the site.
        manager.initParserData(new ParserDataBean("videoshare", "http://www.videoshare.example/list.html", SCRIPT));
        assertNull(manager.startParse());

        // A different name and the none.lua script address are expected to give null rather than
        // throw.
        manager.initParserData(new ParserDataBean("other", "http://www.videoshare.example/v/1003.html", "http://static.cdnhost.example/lua/none.lua"));
        assertNull(manager.startParse());
    }
}
