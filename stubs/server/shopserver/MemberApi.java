/*
 * Stand-in for the app's shop API server, which can't be had here: the member calls (login,
 * auto-login, logout, registration with its SMS code, profile). All answer msgcode "0" on
 * success and another msgcode with a domsg otherwise. The SMS service is played by the server's
 * log: member.sendMobile prints "SMS <mobile> <code>" to stdout.
 */
package shopserver;

import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class MemberApi {

    private final ShopData data;
    private final Shapes shapes;
    private final Keys keys;
    private final Sessions sessions;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    MemberApi(ShopData data, Shapes shapes, Keys keys, Sessions sessions) {
        this.data = data;
        this.shapes = shapes;
        this.keys = keys;
        this.sessions = sessions;
    }

    void register(Map<String, ShopServer.Method> methods) {
        methods.put("member.Login", this::login);
        methods.put("member.AutoLogin", this::login);
        methods.put("member.LogOut", this::logout);
        methods.put("member.info", this::info);
        methods.put("member.editfield", this::editField);
        methods.put("member.edit", this::edit);
        methods.put("member.sendMobile", this::sendMobile);
        methods.put("member.reg", this::reg);
        methods.put("member.checkdes", this::checkDes);
    }

    String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The reply of login, auto-login and registration (user.userLogin), and the session it opens. */
    private Object loggedIn(Call call, ShopData.Member m, String domsg) {
        sessions.close(call.sessionId);
        call.setCookie = sessions.open(m.id);
        return Json.obj("msgcode", "0", "domsg", domsg, "data", Json.obj(
                "Id", m.id,
                "UserName", m.userName,
                "NickName", m.nickName,
                "Gender", m.gender,
                "HeadImage", shapes.image(m.headImage),
                "TypeName", m.typeName,
                "PasswordCode", m.passwordCode));
    }

    /**
     * member.Login and member.AutoLogin: pwdcode must be MD5(lower(username) +
     * CODE_TIME(logintime) + PasswordCode), which is what both PwdCode (typed password) and
     * AutoPwdCode (stored PasswordCode) give.
     */
    private Object login(Call call) {
        ShopData.Member m = data.memberByUserName(call.text("username"));
        if (m == null || call.get("logintime") == null
                || !Keys.timedPassword(call.text("username"), call.get("logintime"), m.passwordCode).equals(call.get("pwdcode"))) {
            return Json.obj("msgcode", "1", "domsg", "用户名或密码错误");
        }
        return loggedIn(call, m, "登录成功");
    }

    /** member.LogOut: ends the session (also when there is none, so the app can always log out). */
    private Object logout(Call call) {
        sessions.close(call.sessionId);
        return Json.obj("msgcode", "0", "domsg", "已退出登录");
    }

    /** member.info: the profile (user.UserMess); Birthday is an object with "text". */
    private Object info(Call call) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        String birthday = m.birthday == null || m.birthday.isEmpty() ? "" : m.birthday + " 00:00:00";
        return Json.obj("msgcode", "0", "domsg", "", "data", Json.obj(
                "Id", m.id,
                "UserName", m.userName,
                "NickName", m.nickName,
                "Gender", m.gender,
                "HeadImage", shapes.image(m.headImage),
                "Birthday", Json.obj("text", birthday),
                "Mobile", m.mobile,
                "Tel", m.tel,
                "Email", m.email,
                "Province", m.province,
                "City", m.city,
                "Region", m.region,
                "Address", m.address));
    }

    /** member.editfield: one profile field (name = nickname, gender, birthday, mobile, tel, email) set to value. */
    private Object editField(Call call) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        String value = call.text("value");
        String problem = setField(m, call.text("name"), value);
        if (problem != null) {
            return Json.obj("msgcode", "1", "domsg", problem);
        }
        return Json.obj("msgcode", "0", "domsg", "修改成功");
    }

    /** Sets one profile field; gives what is wrong with the value, or null. */
    private static String setField(ShopData.Member m, String name, String value) {
        switch (name) {
            case "nickname":
                if (value.isEmpty()) {
                    return "昵称不能为空";
                }
                m.nickName = value;
                return null;
            case "gender":
                if (!value.equals("男") && !value.equals("女")) {
                    return "性别只能是男或女";
                }
                m.gender = value;
                return null;
            case "birthday":
                String date = day(value);
                if (date == null) {
                    return "生日格式不对";
                }
                m.birthday = date;
                return null;
            case "mobile":
                if (!value.matches("1\\d{10}")) {
                    return "请正确输入手机号";
                }
                m.mobile = value;
                return null;
            case "tel":
                m.tel = value;
                return null;
            case "email":
                if (!value.isEmpty() && !value.contains("@")) {
                    return "邮箱格式不对";
                }
                m.email = value;
                return null;
            default:
                return "不能修改" + name;
        }
    }

    /** "1991-3-5" or "1991-03-05" as "1991-03-05", or null. */
    private static String day(String text) {
        SimpleDateFormat in = new SimpleDateFormat("y-M-d");
        in.setLenient(false);
        try {
            Date date = in.parse(text);
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * member.edit (the profile form after registering): nickname, gender, birthday, email and
     * the region names; mobile, tel, address when sent.
     */
    private Object edit(Call call) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        String[][] fields = {{"nickname", "nickname"}, {"gender", "gender"}, {"birthday", "birthday"},
                {"email", "email"}, {"mobile", "mobile"}, {"tel", "tel"}};
        for (String[] field : fields) {
            if (call.get(field[0]) != null) {
                String problem = setField(m, field[1], call.text(field[0]));
                if (problem != null) {
                    return Json.obj("msgcode", "1", "domsg", problem);
                }
            }
        }
        if (call.get("province") != null) {
            m.province = call.text("province");
            m.city = call.text("city");
            m.region = call.text("region");
        }
        if (call.get("address") != null) {
            m.address = call.text("address");
        }
        return Json.obj("msgcode", "0", "domsg", "保存成功");
    }

    /**
     * member.sendMobile: issues a 6-digit code for the mobile (type Reg: not yet a member;
     * FindPwd/EditPwd: a member) and "sends" it by printing it.
     */
    private Object sendMobile(Call call) {
        String mobile = call.text("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return Json.obj("msgcode", "1", "domsg", "请正确输入你的手机号");
        }
        boolean known = data.memberByUserName(mobile) != null;
        if (call.text("type").equals("Reg") && known) {
            return Json.obj("msgcode", "1", "domsg", "该手机号已注册");
        }
        if (!call.text("type").equals("Reg") && !known) {
            return Json.obj("msgcode", "1", "domsg", "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        return Json.obj("msgcode", "0", "domsg", "验证码已发送");
    }

    /**
     * member.reg: username (the mobile), mobilecode (the code sent to it), password = Base64 of
     * the DES-encrypted password with key and iv from regtime. Opens a session like a login.
     */
    private Object reg(Call call) {
        String mobile = call.text("username");
        if (data.memberByUserName(mobile) != null) {
            return Json.obj("msgcode", "1", "domsg", "该手机号已注册");
        }
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(call.text("mobilecode"))) {
            return Json.obj("msgcode", "1", "domsg", "验证码错误");
        }
        String password;
        try {
            password = keys.desDecrypt(call.text("password"), call.text("regtime"));
        } catch (GeneralSecurityException e) {
            return Json.obj("msgcode", "1", "domsg", "密码解析失败");
        }
        if (password.isEmpty()) {
            return Json.obj("msgcode", "1", "domsg", "密码不能为空");
        }
        smsCodes.remove(mobile);
        ShopData.Member m = new ShopData.Member();
        m.id = data.newId();
        m.userName = mobile;
        m.passwordCode = keys.passwordCode(password);
        m.nickName = "用户" + mobile.substring(mobile.length() - 4);
        m.gender = "男";
        m.headImage = "avatar-default";
        m.typeName = "普通会员";
        m.birthday = "";
        m.mobile = mobile;
        m.tel = "";
        m.email = "";
        m.province = "";
        m.city = "";
        m.region = "";
        m.address = "";
        data.members.add(m);
        return loggedIn(call, m, "注册成功");
    }

    /** member.checkdes: whether descode is a DES text made with the keys of destime. */
    private Object checkDes(Call call) {
        try {
            keys.desDecrypt(call.text("descode"), call.text("destime"));
            return Json.obj("msgcode", "0", "domsg", "校验通过");
        } catch (GeneralSecurityException e) {
            return Json.obj("msgcode", "1", "domsg", "校验失败");
        }
    }
}
