package stubserver;

import java.util.Map;

/**
 * Stub server methods: the older line's sign-up, phone binding and account methods.
 * The rest of what its screens call is served by Accounts and Users (sign-in, SMS codes, sign-up,
 * password reset, binding a number, profile updates).
 */
class OldLine {
    static void register(StubServer server) {
        server.on("fm.bfuser.replacemobile", OldLine::replaceMobile);
    }

    /**
     * Gives the signed-in user the new number (field mobile) once their password (passwd) and the
     * SMS code sent to the new number (vcode) check out; the new number is their login name from
     * then on.
     */
    private static String replaceMobile(Map<String, String> form) {
        String uid = Accounts.uid(form);
        String mobile = form.get("mobile");
        if (uid == null) {
            return Accounts.error(9115, "登录已过期，请重新登录");
        }
        synchronized (Accounts.class) {
            Map<String, String> user = Accounts.users.get(uid);
            if (user.get("password") == null || !user.get("password").equals(form.get("passwd"))) {
                return Accounts.error(9102, "密码错误");
            }
            if (mobile == null || !form.getOrDefault("vcode", "").equals(Accounts.smsCodes.get(mobile))) {
                return Accounts.error(9105, "验证码错误");
            }
            for (Map<String, String> other : Accounts.users.values()) {
                if (mobile.equals(other.get("mobile")) || mobile.equals(other.get("username"))) {
                    return Accounts.error(9109, "手机号码已经被注册");
                }
            }
            Accounts.smsCodes.remove(mobile);
            user.put("username", mobile);
            user.put("mobile", mobile);
        }
        return Accounts.ok("");
    }
}
