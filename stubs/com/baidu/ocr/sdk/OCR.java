// Stand-in for the Baidu OCR SDK: the token comes from the OAuth endpoint at R.string.oauth_base_url
// (the API stand-in), and text is recognised by Debian's tesseract (chi_sim+eng) on a worker thread.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.zj.scan.pupil.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OCR {
    private static OCR instance;
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ocr");
        t.setDaemon(true);
        return t;
    });
    private final Random random = new Random();
    private Context context;
    private volatile String accessToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        if (context != null) instance.context = context.getApplicationContext();
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        String base = (context != null ? context : this.context).getString(R.string.oauth_base_url);
        worker.execute(() -> {
            try {
                URL url = new URL(base + "oauth/2.0/token?grant_type=client_credentials&client_id="
                        + URLEncoder.encode(String.valueOf(ak), "UTF-8") + "&client_secret=" + URLEncoder.encode(String.valueOf(sk), "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                int code = connection.getResponseCode();
                JSONObject json = new JSONObject(read(code < 400 ? connection.getInputStream() : connection.getErrorStream()));
                if (json.has("access_token")) {
                    accessToken = json.getString("access_token");
                    listener.onResult(new AccessToken(accessToken));
                } else {
                    accessToken = null;
                    listener.onError(new OCRError(code, json.optString("error_description", json.optString("error"))));
                }
            } catch (IOException | JSONException e) {
                accessToken = null;
                listener.onError(new OCRError(283504, "Network error: " + e.getMessage()));
            }
        });
    }

    // 通用文字识别: {"words_result":[{"words":line}],"words_result_num":n}
    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener, false);
    }

    // 文档版面分析: {"results":[{"words_type":"print","words":{"word":line}}],"results_num":n}
    public void recognizeDocAnalysis(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener, true);
    }

    private void recognize(GeneralBasicParams params, OnResultListener<GeneralResult> listener, boolean doc) {
        worker.execute(() -> {
            if (accessToken == null) {
                listener.onError(new OCRError(110, "Access token invalid or no longer valid"));
                return;
            }
            try {
                String text = tesseract(params.getImageFile().getPath());
                if (text == null) {
                    listener.onError(new OCRError(216201, "image format error"));
                    return;
                }
                List<String> lines = new ArrayList<>();
                for (String line : text.split("\n")) {
                    if (!line.trim().isEmpty()) lines.add(line.trim());
                }
                JSONArray items = new JSONArray();
                for (String line : lines) {
                    items.put(doc ? new JSONObject().put("words_type", "print").put("words", new JSONObject().put("word", line))
                            : new JSONObject().put("words", line));
                }
                JSONObject json = new JSONObject().put("log_id", Math.abs(random.nextLong()))
                        .put(doc ? "results_num" : "words_result_num", lines.size())
                        .put(doc ? "results" : "words_result", items);
                listener.onResult(new GeneralResult(json.toString()));
            } catch (IOException | InterruptedException | JSONException e) {
                listener.onError(new OCRError(282000, "internal error: " + e.getMessage()));
            }
        });
    }

    /** The text Debian's tesseract (chi_sim+eng) reads on an image file, or null when it cannot read the file. */
    public static String tesseract(String path) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("tesseract", path, "stdout", "-l", "chi_sim+eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String text = read(process.getInputStream());
        return process.waitFor() == 0 ? text : null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
