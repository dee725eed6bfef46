/*
 * Each public loader builds a path and a parser and hands them to get, which turns the request
 * into an Observable. read fetches the body, the parser maps its JSON to a list, and the list goes
 * to callback.onSuccess. An exception from either step, a non-200 status included, goes to
 * callback.onError instead as the exception's message.
 */
package com.telnonix.api;

import android.net.Uri;

import com.google.gson.Gson;
import com.telnonix.model.AppVersion;
import com.telnonix.model.CategoryObj;
import com.telnonix.model.RingtoneObj;

import app.ringtone.DownloadCallback;
import app.util.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reads the ringtone server at AppConstants.apiUrl. Each call is an HTTP GET on the io scheduler,
 * and its callback runs on the main thread.
 */
public class RingtoneRepository {
    private static final Gson gson = new Gson();
    /**
     * Shared by the ringtone list and search, which both answer with a JSON array of ringtones.
     */
    private static final Func1<String, List<RingtoneObj>> ringtonesParser = json -> Arrays.asList(gson.fromJson(json, RingtoneObj[].class));

    public static void loadCategories(DownloadCallback<CategoryObj> callback) {
        get("/categories", json -> Arrays.asList(gson.fromJson(json, CategoryObj[].class)), callback);
    }

    /**
     * categoryCode: 0 popular, 1 featured, 2 the category categoryId, 3 newest.
     */
    public static void loadRingtones(int categoryCode, int categoryId, int page, DownloadCallback<RingtoneObj> callback) {
        get("/ringtones?code=" + categoryCode + "&category=" + categoryId + "&page=" + page,
                ringtonesParser, callback);
    }

    /**
     * Only the query is escaped with Uri.encode; the page is an int and needs no escaping.
     */
    public static void searchRingtones(int page, String query, DownloadCallback<RingtoneObj> callback) {
        get("/search?query=" + Uri.encode(query) + "&page=" + page,
                ringtonesParser, callback);
    }

    /**
     * Delivers the one AppVersion the server holds.
     */
    public static void loadAppVersion(DownloadCallback<AppVersion> callback) {
        get("/version", json -> Collections.singletonList(gson.fromJson(json, AppVersion.class)), callback);
    }

    /**
     * Errors reach callback.onError as String.valueOf of the message, so a null message arrives as
     * the text null.
     */
    private static <T> void get(final String path, final Func1<String, List<T>> parser, final DownloadCallback<T> callback) {
        Observable.create(new Observable.OnSubscribe<List<T>>() {
            @Override
            public void call(Subscriber<? super List<T>> sub) {
                try {
                    // The whole body is read and parsed inside the subscription, so both run on
                    // the io thread and their exceptions reach onError.
                    sub.onNext(parser.call(read(AppConstants.apiUrl + path)));
                    sub.onCompleted();
                } catch (Exception e) {
                    sub.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> callback.onError(String.valueOf(e.getMessage())));
    }

    private static String read(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // Allows 30 s to connect and 10 s for each read, so a stalled server ends in an exception
        // and then onError.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(10000);
        try {
            // Any status but 200 becomes an IOException naming the code and the link.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + link);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies the stream in 8 KiB chunks until read returns -1, then decodes the bytes
                // as UTF-8.
                byte[] buff = new byte[8 * 1024];
                int len;
                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception.
            connection.disconnect();
        }
    }
}
