// Stand-in for the app's server, which is not available: the state the stand-in server keeps in
// memory. It is loaded from a JSON data file at start and changed by the calls StubServer answers.
package com.seldenor.company.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Field names are the data file's keys. Times in the file are epoch seconds; a negative time means
 * that many seconds before the last 12-hour edge (00:00 or 12:00 local time) before the server
 * started, so the sessions lie in the two latest half-days whenever it runs. A session end of 0
 * means still online.
 */
public class ServerState {

    public static class User {
        public String deviceId;
        public int userId;
        public String uhash;
        public long licenseTime;
        public List<Profile> profiles = new ArrayList<>();
        public String pushToken;
        public String packageName;
        /** Set once the user has been handed the data file's notification. */
        public boolean notified;
    }

    public static class Profile {
        public int pid;
        public String name;
        public String type;
        public String contact;
        public boolean push;
        public String link;
        public String color;
        public long lastOnline;
        public int online;
        public List<Session> sessions = new ArrayList<>();
        /** Set by a delete: the profile leaves the list, but its statistics still say it was deleted. */
        public boolean deleted;
    }

    public static class Session {
        public long begin;
        public long end;
    }

    public static class CrashReport {
        public String id;
        public int userId;
        public Map<String, String> fields;
    }

    String agreement;
    int agreementVersion;
    JsonObject threats;
    JsonObject plans;
    /** JsonNull when the file sets none. */
    JsonElement notification;
    List<User> users = new ArrayList<>();
    List<CrashReport> crashReports = new ArrayList<>();

    static ServerState load(String path) throws IOException {
        ServerState state;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(reader, ServerState.class);
        }
        Calendar edge = Calendar.getInstance();
        edge.set(Calendar.HOUR_OF_DAY, edge.get(Calendar.HOUR_OF_DAY) < 12 ? 0 : 12);
        edge.set(Calendar.MINUTE, 0);
        edge.set(Calendar.SECOND, 0);
        edge.set(Calendar.MILLISECOND, 0);
        long anchor = edge.getTimeInMillis() / 1000L;
        for (User user : state.users) {
            for (Profile profile : user.profiles) {
                profile.lastOnline = resolve(profile.lastOnline, anchor);
                for (Session session : profile.sessions) {
                    session.begin = resolve(session.begin, anchor);
                    session.end = resolve(session.end, anchor);
                }
            }
        }
        return state;
    }

    private static long resolve(long time, long anchor) {
        return time < 0 ? anchor + time : time;
    }

    public synchronized List<User> getUsers() {
        return new ArrayList<>(users);
    }

    public synchronized User findUser(int userId) {
        for (User user : users) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    /** The profiles the user's list shows (deleted ones left out); empty for an unknown user. */
    public synchronized List<Profile> getProfiles(int userId) {
        List<Profile> result = new ArrayList<>();
        User user = findUser(userId);
        if (user != null) {
            for (Profile profile : user.profiles) {
                if (!profile.deleted) {
                    result.add(profile);
                }
            }
        }
        return result;
    }

    /** The last push token the user sent, or null. */
    public synchronized String getPushToken(int userId) {
        User user = findUser(userId);
        return user == null ? null : user.pushToken;
    }

    public synchronized List<CrashReport> getCrashReports() {
        return new ArrayList<>(crashReports);
    }

    /** Any profile of the user with that pid, deleted or not. */
    Profile findProfile(User user, int pid) {
        for (Profile profile : user.profiles) {
            if (profile.pid == pid) {
                return profile;
            }
        }
        return null;
    }

    int nextPid() {
        int max = 0;
        for (User user : users) {
            for (Profile profile : user.profiles) {
                max = Math.max(max, profile.pid);
            }
        }
        return max + 1;
    }

    int nextUserId() {
        int max = 0;
        for (User user : users) {
            max = Math.max(max, user.userId);
        }
        return max + 1;
    }
}
