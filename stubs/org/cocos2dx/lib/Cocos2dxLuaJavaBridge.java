/*
 * Stand-in for the Cocos2d-x engine's Lua bridge. No Lua runs here: each call is printed and
 * kept, with the released handles, where the start and the tests read them.
 */
package org.cocos2dx.lib;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

    /** Each call as (Lua function handle, value), in order. */
    public static final List<Map.Entry<Integer, String>> calls = new ArrayList<>();
    public static final List<Integer> released = new ArrayList<>();

    /**
     * No Lua function is called; the engine runs the one under this handle.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("Lua function " + luaFunctionId + " <- " + value);
        calls.add(new AbstractMap.SimpleEntry<>(luaFunctionId, value));
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
        return 0;
    }
}
