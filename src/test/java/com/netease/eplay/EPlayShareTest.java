/*
 * Shares a picture through the EPlay entry points and checks where the bytes land, using the
 * gateway, resource server, activity, user id and waitFor helper from EplayTestBase. Each test
 * writes a real image file into the activity's cache directory and hands its absolute path to the
 * SDK. The SDK works asynchronously, so the tests poll the gateway, the log or a result collector
 * until the outcome shows up. The first test then decodes the stored bytes to prove an image made
 * the whole trip, and the last also reads the cached download from the profile.
 */
package com.netease.eplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Log;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.open.EPlay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Calls that send an image: it goes to the resource server first, then the request naming it to
 * the gateway.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EPlayShareTest extends EplayTestBase {

    @Test
    public void shareWithEplayPostsTheImage() throws Exception {
        // A 320x200 JPEG with a filled rectangle, so it decodes and its width can be checked
        // later.
        File image = new File(activity.getCacheDir(), "shot.jpg");
        BufferedImage shot = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        shot.getGraphics().fillRect(40, 40, 100, 60);
        ImageIO.write(shot, "jpg", image);

        // The call returns before the upload finishes, so the post is looked for by polling.
        EPlay.ShareWithEplay(true, 1, false, image.getAbsolutePath(), "my best run");

        // A one-slot array lets the anonymous Callable hand the last response body back out, since
        // captured locals must be effectively final.
        final String[] themes = new String[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Asks request 13 for the first page of themes until the Theme array is no longer
                // empty.
                themes[0] = gateway.request(myUid, 13, "{\"Type\":0,\"Index\":0}").body;
                return new JSONObject(themes[0]).getJSONArray("Theme").length() > 0;
            }
        });
        // Re-parses the last body kept by the poll; the new post is expected as its first theme.
        JSONObject post = new JSONObject(themes[0]).getJSONArray("Theme").getJSONObject(0);
        assertEquals("my best run", post.getString("Content"));
        JSONArray pics = post.getJSONArray("Pic");
        assertEquals(1, pics.length());
        // 320 is the width the BufferedImage was created with, so the size recorded with the
        // picture comes from the file.
        assertEquals(320, pics.getJSONObject(0).getInt("Width"));
        // The URL field is the key the resource server stores the upload under; decoding those
        // bytes shows an image was stored, not just a name.
        assertNotNull(ImageIO.read(new java.io.ByteArrayInputStream(resources.getFile(pics.getJSONObject(0).getString("URL")))));
    }

    @Test
    public void aShareWhoseImageCannotBeReadIsLogged() throws Exception {
        File image = new File(activity.getCacheDir(), "broken.jpg");
        // Plain text under a .jpg name, so decoding the picture fails inside the SDK.
        java.nio.file.Files.write(image.toPath(), "not a picture".getBytes());
        // as a game's configuration with isLogOn(true) does
        EplayLog.setEnabled(true);

        EPlay.ShareWithEplay(true, 1, false, image.getAbsolutePath(), "lost run");

        // Passes once any ERROR-level entry appears under the EplaySDK tag.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EplaySDK")) {
                    if (item.type == Log.ERROR) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void setSelfInfoWithAPhotoUploadsItFirst() throws Exception {
        File photo = new File(activity.getCacheDir(), "face.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);

        Results results = new Results();
        // The photo path goes in with the name; the reply must show the photo was uploaded before
        // the profile was set.
        EPlay.SetSelfInfo("Faced", photo.getAbsolutePath(), 0, results);
        JSONObject reply = results.first();
        assertEquals(3, reply.getInt("OpCode"));
        assertEquals(0, reply.getInt("ErrCode"));
        // The Photo id in the reply must be a file on the resource server and also what
        // GetAccountInfo reports.
        String photoId = reply.getJSONObject("Content").getString("Photo");
        assertNotNull(resources.getFile(photoId));
        assertEquals(photoId, new JSONObject(EPlay.GetAccountInfo()).getString("Photo"));

        // the profile now names the photo: GetUserInfo downloads it and hands its cached file
        Results info = new Results();
        EPlay.GetUserInfo(myUid, info);
        String path = info.first().getJSONObject("Content").getString("PhotoPath");
        assertNotNull(ImageIO.read(new File(path)));
    }
}
