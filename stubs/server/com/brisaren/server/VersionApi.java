package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * App update of the backend stand-in: the latest version the operator
 * published in seed.json ("appVersion") and its file, served under /files/apk/NAME.
 */
final class VersionApi {
    private final JsonObject latest;
    private final String file;

    VersionApi(ApiServer api) {
        latest = api.store.seed.has("appVersion") ? api.store.seed.getAsJsonObject("appVersion") : new JsonObject();
        if (latest.has("apkName")) {
            file = "/files/apk/" + latest.get("apkName").getAsString();
            byte[] apk = Base64.getDecoder().decode(latest.get("apkBase64").getAsString());
            api.store.files.put(file.substring("/files/".length()), new ApiServer.Raw("application/vnd.android.package-archive", apk));
        } else {
            file = null;
        }
        api.route("GET", "/staticFiles/androidAppLatestVersion", this::latest);
    }

    /** Version (an integer, compared with the app's versionCode), description and download link. */
    private Object latest(Req r) {
        if (file == null) throw new ApiError("暂无版本信息");
        return obj("version", latest.get("version").getAsInt(), "updateDescription",
                latest.get("updateDescription").getAsString(), "downLoadLink", r.url(file));
    }
}
