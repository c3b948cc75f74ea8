-- Resolver script the stub server hands to the app's Lua resolver (LuaParserManager): turns a page
-- of www.videoshare.example into the play address of its video on the play host.
function GetPlayUrl(htmlUrl)
  local id = string.match(htmlUrl, "^http://www%.videoshare%.example/v/(%w+)%.html$")
  if id == nil then
    return false, "unsupported page: " .. htmlUrl
  end
  return true, "http://play.host.example:8080/media/v" .. id .. ".mp4"
end
