/* Part of the stand-in server (stubs/): Instagram's pages, for the accounts and posts it holds. */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Instagram stand-in. GET /{username}/ is a profile page and GET /p/{shortcode}/ a post page,
 * both with their data as JSON in the page, as Instagram served it; GET /img/{id}.png is an
 * image. POST /{username}/follow and POST /p/{shortcode}/like record what a user does in the
 * Instagram app, so the counts on the pages change.
 */
public class Instagram {

    public static class Account {
        public final String id;
        public final String username;
        public final String fullName;
        public int followers;
        public final List<Post> posts = new ArrayList<>();

        Account(String id, String username, String fullName, int followers) {
            this.id = id;
            this.username = username;
            this.fullName = fullName;
            this.followers = followers;
        }
    }

    public static class Post {
        public final String id;
        public final String shortcode;
        public final Account owner;
        public final boolean isVideo;
        public int likes;
        public int views;

        Post(String id, String shortcode, Account owner, boolean isVideo, int likes, int views) {
            this.id = id;
            this.shortcode = shortcode;
            this.owner = owner;
            this.isVideo = isVideo;
            this.likes = likes;
            this.views = views;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();

    public Instagram() {
        Account alice = addAccount("1001", "alice", "Alice Rao", 120);
        addPost("2001", "AAA1", alice, false, 15, 0);
        addPost("2002", "AAA2", alice, true, 8, 40);
        Account bob = addAccount("1002", "bob", "Bob Iyer", 60);
        addPost("2003", "BBB1", bob, false, 4, 0);
    }

    public synchronized Account addAccount(String id, String username, String fullName, int followers) {
        Account account = new Account(id, username, fullName, followers);
        accounts.put(username, account);
        return account;
    }

    public synchronized Post addPost(String id, String shortcode, Account owner, boolean isVideo, int likes, int views) {
        Post post = new Post(id, shortcode, owner, isVideo, likes, views);
        posts.put(shortcode, post);
        owner.posts.add(0, post);
        return post;
    }

    public synchronized Account accountById(String id) {
        for (Account account : accounts.values()) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Post postById(String id) {
        for (Post post : posts.values()) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    public static String profileUrl(String base, Account account) {
        return base + "/" + account.username + "/";
    }

    public static String postUrl(String base, Post post) {
        return base + "/p/" + post.shortcode + "/";
    }

    public static String imageUrl(String base, String id) {
        return base + "/img/" + id + ".png";
    }

    synchronized void handle(HttpExchange exchange) throws Exception {
        String base = StandInServer.base(exchange);
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (path.length == 2 && path[0].equals("img")) {
            StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "image/png", IMAGE);
        } else if (path[0].equals("p") && path.length >= 2 && posts.containsKey(path[1])) {
            Post media = posts.get(path[1]);
            if (post && path.length == 3 && path[2].equals("like")) {
                // Each POST adds one like, with no sign-in and no check for a repeat, unlike
                // Instagram, where only a signed-in account can like and a second like of the same
                // post adds nothing.
                media.likes++;
                StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "application/json", "{\"status\":\"ok\"}");
            } else {
                page(exchange, "PostPage", shortCount(media.likes) + " Likes - " + media.owner.fullName + " (@" + media.owner.username
                        + ") on Instagram", new JSONObject().put("shortcode_media", postJson(base, media)));
            }
        } else if (path.length >= 1 && accounts.containsKey(path[0])) {
            Account account = accounts.get(path[0]);
            if (post && path.length == 2 && path[1].equals("follow")) {
                // Each POST adds one follower, with no sign-in and no check for a repeat, unlike
                // Instagram, where only a signed-in account can follow and following the same
                // profile again adds nothing.
                account.followers++;
                StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "application/json", "{\"status\":\"ok\"}");
            } else {
                page(exchange, "ProfilePage", shortCount(account.followers) + " Followers, " + account.posts.size()
                        + " Posts - See Instagram photos and videos from " + account.fullName + " (@" + account.username + ")", new JSONObject().put("user", userJson(base, account)));
            }
        } else {
            StandInServer.reply(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/html", "<html><body>Sorry, this page isn't available.</body></html>");
        }
    }

    JSONObject userJson(String base, Account account) throws Exception {
        JSONArray edges = new JSONArray();
        for (Post media : account.posts) {
            edges.put(new JSONObject().put("node", postJson(base, media)));
        }
        // is_private is always false here, so every profile reads as public, whereas Instagram
        // reports each account's own setting.
        return new JSONObject()
                .put("id", account.id)
                .put("username", account.username)
                .put("full_name", account.fullName)
                .put("is_private", false)
                .put("external_url", profileUrl(base, account))
                .put("profile_pic_url_hd", imageUrl(base, account.id))
                .put("edge_followed_by", new JSONObject().put("count", account.followers))
                .put("edge_owner_to_timeline_media", new JSONObject().put("count", account.posts.size()).put("edges", edges));
    }

    JSONObject postJson(String base, Post media) throws Exception {
        return new JSONObject()
                .put("id", media.id)
                .put("shortcode", media.shortcode)
                .put("display_url", imageUrl(base, media.id))
                .put("is_video", media.isVideo)
                .put("video_view_count", media.views)
                .put("edge_media_preview_like", new JSONObject().put("count", media.likes))
                .put("owner", new JSONObject().put("id", media.owner.id).put("username", media.owner.username));
    }

    /** A count as a page's description writes it: 1500 as 1.5k, 2000000 as 2m. */
    static String shortCount(int count) {
        return count < 1000 ? String.valueOf(count) : count < 1000000 ? (count / 100 / 10.0 + "k").replace(".0k", "k")
                : (count / 100000 / 10.0 + "m").replace(".0m", "m");
    }

    /** A page with its description and its data in window._sharedData, as Instagram's pages carried them. */
    private static void page(HttpExchange exchange, String kind, String description, JSONObject graphql) throws Exception {
        JSONObject data = new JSONObject().put("entry_data",
                new JSONObject().put(kind, new JSONArray().put(new JSONObject().put("graphql", graphql))));
        String html = "<!DOCTYPE html><html><head><title>Instagram</title><meta property=\"og:description\" content=\"" + description + "\" /></head><body><script type=\"text/javascript\">"
                + "window._sharedData = " + json(data) + ";</script></body></html>";
        StandInServer.reply(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", html);
    }

    /** JSON text with its slashes left as they are, as Instagram's pages have them. */
    static String json(Object value) {
        return value.toString().replace("\\/", "/");
    }

    /** One small solid image for every picture the pages name. */
    private static final byte[] IMAGE = solidPng(8, 8, 0x8E, 0x44, 0xAD);

    private static byte[] solidPng(int width, int height, int r, int g, int b) {
        try {
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                rows.write(0);
                for (int x = 0; x < width; x++) {
                    rows.write(r);
                    rows.write(g);
                    rows.write(b);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(rows.toByteArray());
            deflater.finish();
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            while (!deflater.finished()) {
                compressed.write(buffer, 0, deflater.deflate(buffer));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerData = new DataOutputStream(header);
            headerData.writeInt(width);
            headerData.writeInt(height);
            headerData.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
