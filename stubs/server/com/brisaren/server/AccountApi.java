package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Account area of the backend stand-in: SMS codes, register, login,
 * passwords, profile and avatar. Passwords are the client's MD5 text, kept and compared as given.
 */
final class AccountApi {
    private static final Pattern DAY = Pattern.compile("(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2}).*");
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    private final Store s;

    AccountApi(ApiServer api) {
        s = api.store;
        api.route("POST", "/customer/{phone}", this::login);
        api.route("GET", "/verify/{phone}/register", this::registerCode);
        api.route("POST", "/customer", this::register);
        api.route("GET", "/verify/{phone}", this::forgetCode);
        api.route("POST", "/customer/pwd/forget/{phone}", this::forget);
        api.route("POST", "/customer/pwd/reset/{uid}", this::reset);
        api.route("POST", "/customer/info/{uid}", this::update);
        api.route("POST", "/customer/headshot/{uid}", this::headshot);
        api.route("GET", "/mine/{peopleId}/{uid}", this::profile);
    }

    /** The account as PersonLoginInfo reads it. */
    static Map<String, Object> account(Store.User u) {
        return obj("peopleId", u.id, "mobile", u.phone, "username", u.username, "nickName", u.nickName);
    }

    /** The profile as MineUserInfo reads it, seen by viewer. */
    static Map<String, Object> profile(Store.User u, Store.User viewer, Req r) {
        List<String> honors = new ArrayList<>();
        for (String h : u.honorImages) honors.add(r.url(h));
        return obj("peopleId", u.id, "peopleNo", String.valueOf(100000 + u.id), "username", u.username,
                "nickName", u.nickName, "gender", u.gender, "brithday", u.brithday, "height", u.height,
                "weight", u.weight, "city", u.city, "imageAddr", r.url(u.image), "imageAddr_s", r.url(u.image),
                "scoreTotal", u.scoreTotal, "customerLevel", u.level, "totalKilometers", u.metres,
                "totalDuration", u.duration, "isConcern", viewer.follows.contains(u.id), "honorImgAddrs", honors);
    }

    private static String phone(String phone) {
        if (phone == null || !phone.trim().matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
        return phone.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Store.User registered(String phone) {
        Store.User u = s.userByPhone(phone(phone));
        if (u == null) throw new ApiError("该手机号未注册");
        return u;
    }

    private Object login(Req r) {
        Store.User u = registered(r.path("phone"));
        if (!u.password.equals(r.str("password"))) throw new ApiError("密码错误");
        return account(u);
    }

    private Object registerCode(Req r) {
        String phone = phone(r.path("phone"));
        if (s.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
        s.issueCode("register", phone);
        return obj();
    }

    private Object register(Req r) {
        String phone = phone(r.str("mobile")), password = r.str("password");
        if (s.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
        if (empty(password)) throw new ApiError("请输入密码");
        if (!s.useCode("register", phone, r.str("verify"))) throw new ApiError("验证码不正确");
        Store.User u = s.addUser(phone, password);
        u.username = u.nickName = empty(r.str("username")) ? phone.substring(0, 3) + "****" + phone.substring(7) : r.str("username").trim();
        return account(u);
    }

    private Object forgetCode(Req r) {
        s.issueCode("forget", registered(r.path("phone")).phone);
        return obj();
    }

    private Object forget(Req r) {
        Store.User u = registered(r.path("phone"));
        newPassword(r);
        if (!s.useCode("forget", u.phone, r.str("verifyCode"))) throw new ApiError("验证码不正确");
        u.password = r.str("newPwd");
        return obj();
    }

    private void newPassword(Req r) {
        if (empty(r.str("newPwd"))) throw new ApiError("请输入新密码");
        if (!r.str("newPwd").equals(r.str("verifyPwd"))) throw new ApiError("两次输入的密码不一致");
    }

    private Object reset(Req r) {
        Store.User u = r.writer();
        if (!u.password.equals(r.str("oldPwd"))) throw new ApiError("原密码错误");
        newPassword(r);
        u.password = r.str("newPwd");
        return obj();
    }

    /** Only the editable fields are taken; a value that does not fit leaves the stored one. */
    private Object update(Req r) {
        Store.User u = r.writer();
        if (!empty(r.str("nickName"))) u.nickName = r.str("nickName").trim();
        if (!empty(r.str("username"))) u.username = r.str("username").trim();
        String gender = r.str("gender");
        if ("Male".equals(gender) || "Female".equals(gender)) u.gender = gender;
        String day = day(r.str("brithday"));
        if (day != null) u.brithday = day;
        String height = number(r.str("height")), weight = number(r.str("weight"));
        if (height != null) u.height = height;
        if (weight != null) u.weight = weight;
        if (r.str("city") != null) u.city = r.str("city").trim();
        return profile(u, u, r);
    }

    /** Epoch ms (0 = the app could not read its own date) or y-M-d text, as yyyy-MM-dd. */
    private String day(String text) {
        if (empty(text)) return null;
        text = text.trim();
        try {
            if (text.matches("-?\\d+")) {
                long ms = Long.parseLong(text);
                return ms == 0 ? null : Instant.ofEpochMilli(ms).atZone(s.clock.getZone()).toLocalDate().toString();
            }
            Matcher m = DAY.matcher(text);
            return m.matches() ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3))).toString() : null;
        } catch (NumberFormatException | DateTimeException e) {
            return null;
        }
    }

    /** "170", "170.5", "170cm" → the digits ("170", "170.5"); null when there are none. */
    private static String number(String text) {
        Matcher m = NUMBER.matcher(text == null ? "" : text);
        return m.find() ? m.group() : null;
    }

    private Object headshot(Req r) {
        Store.User u = r.writer();
        String image;
        try {
            image = s.saveImage(r.str("fileExtension"), r.str("fileContent"));
        } catch (IllegalArgumentException e) {
            throw new ApiError("图片格式错误");
        }
        if (image == null) throw new ApiError("请选择图片");
        u.image = image;
        return obj("headUrl", r.url(image));
    }

    private Object profile(Req r) {
        Store.User viewer = r.reader(), u = s.user(r.id("peopleId"));
        if (u == null) throw new ApiError("用户不存在");
        return profile(u, viewer, r);
    }
}
