package com.pridavo.oa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.Session;
import com.jalnelor.chatdemo.ui.activity.GroupChooseActivity;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.ui.widget.audioview.MediaRecordButton;
import com.jalnelor.chatdemo.xmppUtil.ForChoosePeople;
import com.pridavo.oa.activity.MainTabActivity;


import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The kinds of chat message (emoji and @, image and photo, voice, location, workflow card), sent
 * from the chat screen's input bar and extras panel against the OA server stand-in and prosody
 * (scripts/xmpp.sh, accounts 1001pq1..1001pq4). The app's user is lixia (1001pq2); the other side
 * is a plain Smack client logged in as zhaomin (1001pq3), as in ChatJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageJobsTest extends ChatSession {

    @Test
    public void emojiAndMentionOfAMemberReachTheGroup() throws Exception {
        MainTabActivity main = logIn("lixia");
        zhaomin = chatClient("1001pq3");
        LinkedBlockingQueue<String> invitedTo = new LinkedBlockingQueue<>();
        MultiUserChat.addInvitationListener(zhaomin, (conn, jid, inviter, reason, password, message) -> invitedTo.add(jid));
        // a group made as the people chooser makes it (ChatJobsTest runs that job)
        new ForChoosePeople("李霞、赵敏", ChatConst.uid + "、" + ChatConst.companyId + "3", main,
                (jid, name, roomName) -> room = jid).start();
        waitFor(() -> room != null && !invitedTo.isEmpty(), 15000);
        MultiUserChat muc = new MultiUserChat(zhaomin, room);
        muc.join("1001pq3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userName", room);
        intent.putExtra("roomName", room.split("@")[0]);
        intent.putExtra("chatflag", 2);
        ChatActivity chat = (ChatActivity) open(intent);
        waitFor(() -> chat.isGroupEnable == 1, 10000);

        // the emoji panel: the first face goes into the text
        chat.findViewById(R.id.emotion_button).performClick();
        waitFor(() -> chat.findViewById(R.id.chat_emotion_grid) != null, 5000);
        GridView faces = chat.findViewById(R.id.chat_emotion_grid);
        waitFor(() -> faces.getChildCount() > 0, 5000);
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        TextView edit = chat.findViewById(R.id.edit_text);
        assertEquals("[微笑]", edit.getText().toString());
        // typing @ offers the group's members; 赵敏 is picked
        ((android.widget.EditText) edit).getText().append("@");
        Intent picker = AppDriver.nextStarted(chat, 5000);
        assertEquals(GroupChooseActivity.class.getName(), picker.getComponent().getClassName());
        Activity members = open(picker);
        waitFor(() -> AppDriver.view(members.getWindow().getDecorView(), "赵敏") != null, 5000);
        AppDriver.tap(members.getWindow().getDecorView(), "赵敏");
        AppDriver.returnResult(members, chat);
        assertEquals("[微笑]@赵敏 ", edit.getText().toString());
        chat.findViewById(R.id.emotion_send).performClick();

        Message[] got = new Message[1];
        waitFor(() -> (got[0] = muc.pollMessage()) != null && got[0].getBody() != null && got[0].getBody().contains("@赵敏"), 15000);
        Session session = JSON.parseObject(got[0].getBody(), Session.class);
        assertEquals("text", session.getType());
        assertEquals("[微笑]@赵敏 ", session.getData());
        muc.leave();
    }

    @Test
    public void imageFromTheGalleryAndPhotoFromTheCameraReachTheOtherUser() throws Exception {
        logIn("lixia");
        zhaomin = chatClient("1001pq3");
        PacketCollector inbox = zhaomin.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Activity chat = chatWithZhaomin();
        // the person has allowed the app to read the gallery and to use the camera
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        chat.findViewById(R.id.emotion_add).performClick();
        waitFor(() -> chat.findViewById(R.id.chat_function_btn_picture) != null, 5000);

        // the gallery hands back the picked picture's path
        byte[] picture = ("JPEG 会议室白板 " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "白板.jpg");
        Files.write(picked.toPath(), picture);
        chat.findViewById(R.id.chat_function_btn_picture).performClick();
        ShadowActivity.IntentForResult gallery = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(com.alvino.rongPic.PictureSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        Intent result = new Intent().putStringArrayListExtra("android.intent.extra.RETURN_RESULT",
                new ArrayList<>(Collections.singletonList(picked.getPath())));
        Shadows.shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, result);
        assertArrayEquals(picture, download(received(inbox, "img")));

        // with the phone's storage there, the camera writes its photo where the app asked, and answers OK
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chat.findViewById(R.id.chat_function_btn_camera).performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        android.net.Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = ("JPEG 现场照片 " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(chat.getExternalFilesDir(""), "VsOa/" + output.getPath().substring("/vsoa/".length())).toPath(), photo);
        Shadows.shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(photo, download(received(inbox, "img")));
    }

    @Test
    public void voiceRecordedReachesTheOtherUserAndPlays() throws Exception {
        logIn("lixia");
        zhaomin = chatClient("1001pq3");
        PacketCollector inbox = zhaomin.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Activity chat = chatWithZhaomin();
        chat.findViewById(R.id.emotion_voice).performClick();
        MediaRecordButton hold = chat.findViewById(R.id.voice_btn);
        assertTrue(hold.isShown());
        // a touch too short to say anything is refused
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("录音时间太短", AppDriver.lastToast());
        // held down for a second and a half (the button times the recording by the wall clock);
        // the microphone's sound goes where the recorder writes
        long down = System.currentTimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        MediaRecorder recorder = (MediaRecorder) AppDriver.field(MediaRecordButton.class, "mRecorder").get(hold);
        String path = Shadows.shadowOf(recorder).getOutputPath();
        byte[] sound = ("AAC 语音 " + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8);
        Files.write(new File(path).toPath(), sound);
        AppDriver.waitFor(() -> System.currentTimeMillis() - down > 1500, 3000);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        // the first voice that reaches her is this one
        assertArrayEquals(sound, download(received(inbox, "voice")));

        // the voice row plays the recording, animated until it ends
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        waitFor(() -> AppDriver.texts(chat).contains("3\""), 5000);
        ImageView voice = shown(chat, R.id.chat_item_voice);
        ((View) voice.getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.voice_right, Shadows.shadowOf(voice.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(R.drawable.icon_voice_right3, Shadows.shadowOf(voice.getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(shadows = AttendanceJobsTest.DeviceGeocoder.class)
    public void locationPickedReachesTheOtherUserAndAReceivedOneOpensOnTheMap() throws Exception {
        AttendanceJobsTest.placeDevice(116.3977, 39.9094, "");
        logIn("lixia");
        zhaomin = chatClient("1001pq3");
        PacketCollector inbox = zhaomin.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Activity chat = chatWithZhaomin();
        chat.findViewById(R.id.emotion_add).performClick();
        waitFor(() -> chat.findViewById(R.id.chat_function_btn_location) != null, 5000);
        chat.findViewById(R.id.chat_function_btn_location).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        // the map picker lists the places near the device; a nearby one is picked
        Activity picker = open(started.intent);
        assertTrue(waitFor(() -> AppDriver.texts(picker).contains("天安门广场"), 10000));
        AppDriver.tap(picker.getWindow().getDecorView(), "天安门广场");
        AppDriver.tap(picker.getWindow().getDecorView(), "完成");
        AppDriver.returnResult(chat, started.intent, picker);
        Message[] got = new Message[1];
        waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null, 15000);
        Session sent = JSON.parseObject(got[0].getBody(), Session.class);
        assertEquals("local", sent.getType());
        assertEquals("39.9033|116.3975|天安门广场", sent.getData());

        // 赵敏's app sends a place the same way; the chat shows it and opens it on the map
        Session place = new Session();
        place.setType("local");
        place.setData("39.996|116.481|望京SOHO");
        place.setName("赵敏");
        place.setSend_time(com.jalnelor.chatdemo.utils.TimeUtil.getMyStringTime(System.currentTimeMillis()));
        Message message = new Message("1001pq2@127.0.0.1", Message.Type.chat);
        message.setBody(JSON.toJSONString(place));
        zhaomin.sendPacket(message);
        waitFor(() -> AppDriver.texts(chat).contains("望京SOHO"), 15000);
        assertTrue(AppDriver.texts(chat).toString(), AppDriver.texts(chat).contains("望京SOHO"));
        View row = AppDriver.view(chat.getWindow().getDecorView(), "望京SOHO");
        ((View) row.getParent()).findViewById(R.id.chat_item_location_image).performClick();
        Intent look = AppDriver.nextStarted(chat, 5000);
        assertEquals("com.pridavo.oa.content.GpsLookActivity", look.getComponent().getClassName());
        assertEquals("116.481,39.996", look.getStringExtra("LanLon"));
        Activity map = open(look);
        // the marker at the place is titled with the address the look-up gives, shown in its window
        // as a tap on the marker shows it (the SDK's marker icon doesn't load here: no tap hits it)
        com.amap.api.maps2d.AMap amap = ((com.amap.api.maps2d.MapView) map.findViewById(R.id.lookgps_map)).getMap();
        assertTrue(waitFor(() -> !amap.getMapScreenMarkers().isEmpty(), 10000));
        amap.getMapScreenMarkers().get(0).showInfoWindow();
        assertTrue(waitFor(() -> AppDriver.texts(map).contains("北京市望京SOHO"), 5000));
    }

    @Test
    public void workflowCardSharedFromMyWorkReachesTheOtherUserAndOpensItsForm() throws Exception {
        logIn("lixia");
        zhaomin = chatClient("1001pq3");
        PacketCollector inbox = zhaomin.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Activity chat = chatWithZhaomin();
        chat.findViewById(R.id.emotion_add).performClick();
        waitFor(() -> chat.findViewById(R.id.chat_function_btn_workflow) != null, 5000);
        chat.findViewById(R.id.chat_function_btn_workflow).performClick();
        ShadowActivity.IntentForResult mine = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        Activity work = open(mine.intent);
        waitFor(() -> AppDriver.view(work.getWindow().getDecorView(), "费用报销-李霞") != null, 10000);
        // the row (its own click, not the list's) picks the run
        View row = AppDriver.view(work.getWindow().getDecorView(), "费用报销-李霞");
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        row.performClick();
        waitFor(work::isFinishing, 5000);
        Shadows.shadowOf(chat).receiveResult(mine.intent, Shadows.shadowOf(work).getResultCode(), Shadows.shadowOf(work).getResultIntent());
        Message[] got = new Message[1];
        waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null, 15000);
        Session sent = JSON.parseObject(got[0].getBody(), Session.class);
        assertEquals("workflow", sent.getType());
        JSONObject card = JSON.parseObject(sent.getData().toString());
        assertEquals("费用报销-李霞", card.getString("runName"));
        // the card carries the run, not the sender's login session
        assertFalse(card.containsKey("JSESSIONID"));

        // the card in the chat opens the run's form
        waitFor(() -> AppDriver.view(chat.getWindow().getDecorView(), "费用报销-李霞") != null, 5000);
        AppDriver.tap(chat.getWindow().getDecorView(), "费用报销-李霞");
        Activity form = open(AppDriver.nextStarted(chat, 5000));
        String url = Shadows.shadowOf((WebView) form.findViewById(R.id.activity_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/workflow/work/workformh5PreView?flowId=13&"));
        assertTrue(url, url.contains("&runId=" + card.getString("runId")));
        assertTrue(AppDriver.texts(form).contains("费用报销-李霞"));
    }

    private static ImageView shown(Activity activity, int id) {
        for (ImageView view : AppDriver.views(activity.getWindow().getDecorView(), ImageView.class)) {
            if (view.getId() == id && view.isShown()) return view;
        }
        return null;
    }

    /** The next message of the type that zhaomin gets: its data as the sending app posted it. */
    private JSONObject received(PacketCollector inbox, String type) {
        Message[] got = new Message[1];
        waitFor(() -> (got[0] = (Message) inbox.pollResult()) != null, 15000);
        assertNotNull("zhaomin got no message", got[0]);
        Session session = JSON.parseObject(got[0].getBody(), Session.class);
        assertEquals(type, session.getType());
        return JSON.parseObject(JSON.toJSONString(session.getData()));
    }

    /** The bytes of an uploaded file as the other side downloads them. */
    private byte[] download(JSONObject data) throws Exception {
        try (InputStream in = new URL(server.url() + "/download?" + data.getString("file_url")).openStream()) {
            return in.readAllBytes();
        }
    }

}
