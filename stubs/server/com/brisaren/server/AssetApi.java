package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Assets area of the backend stand-in: the money account, its limits and fee
 * policy (seed "assets"), the SMS check of the bound mobile, the Alipay binding, withdrawals and the
 * income/expenditure records. No Alipay can be reached from here, so no auth code is ever taken: a
 * binding exists only where the store holds one.
 */
final class AssetApi {
    private final Store s;
    private final JsonObject policy;

    AssetApi(ApiServer api) {
        s = api.store;
        policy = s.seed.has("assets") ? s.seed.getAsJsonObject("assets") : new JsonObject();
        api.route("GET", "/account/amount/{uid}", this::amount);
        api.route("GET", "/account/mobile/{uid}", r -> obj("mobile", r.writer().phone));
        api.route("GET", "/verify/{mobile}/accountVerify", this::code);
        api.route("POST", "/account/{uid}/{mobile}/verify/{code}", this::verify);
        api.route("GET", "/account/alipayInfo/{uid}", this::alipay);
        api.route("GET", "/account/alipayAppInfo/{uid}", r -> {
            r.writer();
            return policy.get("alipayApp");
        });
        api.route("POST", "/account/{uid}/auth/{authCode}", r -> {
            r.writer();
            throw new ApiError("支付宝授权无效");
        });
        api.route("POST", "/account/{uid}/unbindAlipay", r -> {
            r.writer().alipay = null;
            return obj();
        });
        api.route("POST", "/account/Withdrawal", this::withdraw);
        api.route("GET", "/account/exchange/{uid}/{type}", this::records);
        api.route("POST", "/account/{uid}/exchangeDetail/{tradeNo}/{type}", this::detail);
    }

    private double number(String key, double def) {
        JsonElement e = policy.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsDouble();
    }

    private Object amount(Req r) {
        Store.User u = r.writer();
        return obj("serviceFee", policy.get("serviceFee"), "minAmount", policy.get("minAmount"),
                "maxAmount", policy.get("maxAmount"), "accountBalance", u.balance, "peopleId", u.id);
    }

    private Object code(Req r) {
        Store.User u = s.userByPhone(r.path("mobile"));
        if (u == null) throw new ApiError("该手机号未注册");
        s.issueCode("account", u.phone);
        return obj();
    }

    private Object verify(Req r) {
        Store.User u = r.writer();
        if (!r.path("mobile").equals(u.phone)) throw new ApiError("手机号与账户不符");
        if (!s.useCode("account", u.phone, r.path("code"))) throw new ApiError("验证码错误");
        return obj("mobile", u.phone);
    }

    private Object alipay(Req r) {
        Store.User u = r.writer();
        if (u.alipay == null) return null;  // empty body: nothing bound
        return obj("alipayUrl", r.url(u.alipay.alipayUrl), "nickName", u.alipay.nickName,
                "alipayId", u.alipay.alipayId, "peopleId", u.id);
    }

    /** The fee of the seed's policy for an amount: FIX_AMOUNT a fixed sum, FIX_RATE a percentage. */
    private double fee(double amount) {
        JsonObject f = policy.has("serviceFee") ? policy.getAsJsonObject("serviceFee") : new JsonObject();
        String type = f.has("feeType") ? f.get("feeType").getAsString() : "FREE_CHARGE";
        if (type.equals("FIX_AMOUNT")) return f.get("amount").getAsDouble();
        if (type.equals("FIX_RATE")) return Math.round(amount * f.get("rate").getAsDouble()) / 100.0;
        return 0;
    }

    private Object withdraw(Req r) {
        String id = r.str("peopleId");
        Store.User u = id == null || !id.matches("\\d+") ? null : s.user(Integer.parseInt(id));
        if (u == null || u.id == Store.VISITOR) throw new ApiError("请先登录");
        if (u.alipay == null) throw new ApiError("请绑定提现账号");
        double amount = r.str("amount") == null ? 0 : Math.round(Double.parseDouble(r.str("amount")) * 100) / 100.0;
        double fee = fee(amount);
        if (amount < number("minAmount", 0)) throw new ApiError("最低提现金额为" + policy.get("minAmount") + "元");
        if (amount > number("maxAmount", Double.MAX_VALUE)) throw new ApiError("单笔最高提现金额为" + policy.get("maxAmount") + "元");
        if (amount > u.balance) throw new ApiError("余额不足");
        if (amount <= fee) throw new ApiError("提现金额要大于手续费");
        Store.Trade t = s.addTrade(u, 2, "提现", -amount, "处理中");
        t.detail.put("手续费", String.format("%.2f元", fee));
        t.detail.put("到账金额", String.format("%.2f元", amount - fee));
        t.detail.put("提现账户", "支付宝 " + u.alipay.nickName);
        return obj("isSuccess", "true");
    }

    private Object records(Req r) {
        Store.User u = r.writer();
        int type = r.id("type");
        List<Store.Trade> list = new ArrayList<>();
        for (Store.Trade t : s.trades) if (t.peopleId == u.id && t.type == type) list.add(t);
        Collections.reverse(list);  // newest first
        return ApiServer.page(list, r.intParam("page", 0), r.intParam("size", 20), "content");
    }

    private Object detail(Req r) {
        Store.User u = r.writer();
        for (Store.Trade t : s.trades) {
            if (t.peopleId == u.id && t.type == r.id("type") && t.tradeNo.equals(r.path("tradeNo"))) {
                List<Object> rows = new ArrayList<>();
                for (Map.Entry<String, String> e : t.detail.entrySet()) rows.add(obj("name", e.getKey(), "content", e.getValue()));
                return rows;
            }
        }
        throw new ApiError("记录不存在");
    }
}
