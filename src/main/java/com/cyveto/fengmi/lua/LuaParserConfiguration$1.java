package com.cyveto.fengmi.lua;

/*package*/ class LuaParserConfiguration$1 {
}
