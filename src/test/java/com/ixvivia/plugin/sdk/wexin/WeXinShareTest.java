/*
 * Sends shares through MarketWeXin and checks the WeChat requests that result: scene, media
 * object, title, description and thumbnail size, followed by the cases where a share is refused or
 * never sent.
 */
package com.ixvivia.plugin.sdk.wexin;

import static example.EngineHost.Last;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WeChatApp;

import eldetia.game.PlatformInterface.LayaPlatformCallback;
import example.EngineHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeXinShareTest {
    /**
     * Path relative to the project folder, where the tests run.
     */
    private static final String IMAGE = "src/main/assets/share_thumb.png";
    private EngineHost host;

    @Before
    public void SetUp() throws Exception {
        host = new EngineHost();
        host.Call("MarketWeXin", "LP_Init", (Object) null);
    }

    /**
     * Asserts that the share reported success code 1, then returns the request that was sent last.
     */
    private SendMessageToWX.Req Share(String json) throws Exception {
        host.Call("MarketWeXin", "LP_enterShareAndFeed", json);
        assertEquals(1, Last(LayaPlatformCallback.Lines, "LP_ShareAndFeedCallback").getInt("code"));
        return (SendMessageToWX.Req) WeChatApp.Sent.get(WeChatApp.Sent.size() - 1);
    }

    /**
     * Decodes the bytes and checks that the image is side by side pixels.
     */
    private static void AssertSquare(int side, byte[] png) {
        Bitmap bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(side, bmp.getWidth());
        assertEquals(side, bmp.getHeight());
    }

    @Test
    public void TextGoesToChat() throws Exception {
        // mediaType 0 is plain text, and shareTo 0 sends it to a chat.
        SendMessageToWX.Req req = Share("{\"mediaType\":0,\"shareTo\":0,\"text\":\"Come and play\"}");
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Come and play", ((WXTextObject) req.message.mediaObject).text);
    }

    @Test
    public void ImageFileGoesToTimelineWithItsThumbnail() throws Exception {
        SendMessageToWX.Req req = Share("{\"mediaType\":1,\"shareTo\":1,\"imagePath\":\"" + IMAGE + "\",\"thumbSize\":32}");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The image keeps its full 64-pixel size, while the thumbnail is scaled to thumbSize, 32.
        AssertSquare(64, ((WXImageObject) req.message.mediaObject).imageData);
        AssertSquare(32, req.message.thumbData);
    }

    @Test
    public void WebPageGoesToFavouritesWithAThumbnailFromAFileOrTheAssets() throws Exception {
        for (String image : new String[] {IMAGE, "asserts://share_thumb.png"}) {
            // mediaType 2 shares a web page, shareTo 2 picks favourites, and text becomes the
            // description.
            SendMessageToWX.Req req = Share("{\"mediaType\":2,\"shareTo\":2,\"url\":\"https://g.example/i\",\"title\":\"Join\","
                    + "\"text\":\"New level\",\"imagePath\":\"" + image + "\",\"thumbSize\":24}");
            assertEquals(SendMessageToWX.Req.WXSceneFavorite, req.scene);
            assertEquals("https://g.example/i", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("Join", req.message.title);
            assertEquals("New level", req.message.description);
            AssertSquare(24, req.message.thumbData);
        }
    }

    @Test
    public void RefusedAndUnsentShares() throws Exception {
        // A share with empty text is sent but refused, and that is reported with code 2.
        host.Call("MarketWeXin", "LP_enterShareAndFeed", "{\"mediaType\":0,\"shareTo\":0,\"text\":\"\"}");
        assertEquals(2, Last(LayaPlatformCallback.Lines, "LP_ShareAndFeedCallback").getInt("code"));
        // Neither of the next two calls may add a callback line.
        int lines = LayaPlatformCallback.Lines.size();
        // Text that is not JSON, and then a web page share with no url, are both dropped without
        // sending or reporting.
        host.Call("MarketWeXin", "LP_enterShareAndFeed", "not json");
        host.Call("MarketWeXin", "LP_enterShareAndFeed", "{\"mediaType\":2,\"shareTo\":0,\"text\":\"t\",\"imagePath\":\"" + IMAGE + "\",\"thumbSize\":24}");
        // The one request sent is the empty-text share from the start of this test.
        assertEquals(1, WeChatApp.Sent.size());
        assertEquals(lines, LayaPlatformCallback.Lines.size());
    }
}
