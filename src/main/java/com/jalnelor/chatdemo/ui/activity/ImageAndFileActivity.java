/*
 * Shows the attachments exchanged with one contact, named by the "jid" extra, in a single
 * ListView. A RadioGroup switches that view between a file list and a month-grouped image list.
 * init binds the empty file adapter, posts a request to the host's /im/getAttchments endpoint and
 * installs the RadioGroup listener. The response fills filelist and imglist, groups the images
 * into imagelist, then checks the file button so the listener draws the file tab. Tapping a file
 * opens it from the local cache folder or starts DownloadActivity, and tapping an image opens
 * ImageViewActivity through a callback given to the image adapter.
 */
package com.jalnelor.chatdemo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.bean.ImgAndFileBean;
import com.jalnelor.chatdemo.bean.ImgAndFileImgBean;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.jalnelor.chatdemo.http.XutilsTool;
import com.jalnelor.chatdemo.ui.BaseActivity;
import com.jalnelor.chatdemo.ui.activity_tool.DownloadActivity;
import com.jalnelor.chatdemo.ui.activity_tool.ImageViewActivity;
import com.jalnelor.chatdemo.ui.adapter.ImageAndFileFileAdapter;
import com.jalnelor.chatdemo.ui.adapter.ImageAndFileImageAdapter;
import com.pridavo.oa.utils.DialogUtil;
import com.jalnelor.chatdemo.utils.FileNameDecode;
import com.jalnelor.chatdemo.utils.FileUtil;
import com.jalnelor.chatdemo.utils.MIME;
import com.jalnelor.chatdemo.utils.SpecialUrlHelp;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.jalnelor.chatdemo.utils.UtilsTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageAndFileActivity extends BaseActivity {
    private RadioButton rb_self, rb_work;
    private RadioGroup rg_type;
    private ListView listView;
    private String jid;
    private ImageView back;
    private RelativeLayout nodata;
    /**
     * Holds the raw parsed response, whose items are added by reference to filelist or imglist
     * according to their type.
     */
    private List<ImgAndFileBean> list = new ArrayList<>();
    /**
     * Holds the images grouped by month, built by getMyImgList and shown by imageAdapter.
     */
    private List<ImgAndFileImgBean> imagelist = new ArrayList<>();
    private List<ImgAndFileBean> imglist = new ArrayList<>();
    private List<ImgAndFileBean> filelist = new ArrayList<>();
    private ImageAndFileImageAdapter imageAdapter;
    private ImageAndFileFileAdapter fileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting_fileandimg);
        findView();
        init();
    }

    protected void findView() {
        rg_type =  findViewById(R.id.rg_daily_type);
        rb_self =  findViewById(R.id.rb_self_daily);
        rb_work =  findViewById(R.id.rb_work_daily);
        listView =  findViewById(R.id.file_listview);
        nodata =  findViewById(R.id.daily_empty_list);
        back =  findViewById(R.id.imageTitleBack);
    }

    private void init() {
        jid = getIntent().getStringExtra("jid");
        // The file adapter is bound to filelist before the request, so items added on success
        // appear once the tab listener calls notifyDataSetChanged.
        fileAdapter=new ImageAndFileFileAdapter(this,filelist);
        listView.setAdapter(fileAdapter);
        getDataFromNet();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The dialog is shown and dismissed within this same call, since switching tabs
                // only rebinds adapters over lists already in memory.
                DialogUtil.getInstance().showProgressDialog(ImageAndFileActivity.this);
                if (i == R.id.rb_self_daily) {
                    // An empty list hides the ListView and shows the nodata view in its place.
                    if (filelist.size()>0) {
                        if (fileAdapter == null) {
                            fileAdapter = new ImageAndFileFileAdapter(ImageAndFileActivity.this,filelist );
                            listView.setAdapter(fileAdapter);
                        }else{
                            // setAdapter is repeated because the ListView may still hold the image
                            // adapter from the other tab.
                            listView.setAdapter(fileAdapter);
                            fileAdapter.notifyDataSetChanged();
                        }
                        listView.setBackgroundColor(Color.parseColor("#f4f4f4"));
                        // Row clicks are wired only for files, since the image tab clears this
                        // listener and relies on the adapter's callback.
                        listView.setOnItemClickListener(onItemClickListener);
                        listView.setDividerHeight(1);

                        listView.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                } else if (i == R.id.rb_work_daily) {
                    if (imagelist.size()>0) {
                        if (imageAdapter==null){
                            // The image adapter is created lazily, the first time this tab is
                            // chosen while images are loaded.
                            imageAdapter=new ImageAndFileImageAdapter(ImageAndFileActivity.this,imagelist,onGridViewItemClickForFlow);
                            listView.setAdapter(imageAdapter);
                        }else{
                            listView.setAdapter(imageAdapter);
                            imageAdapter.notifyDataSetChanged();
                        }
                        listView.setOnItemClickListener(null);
                        listView.setBackgroundColor(Color.parseColor("#ffffff"));
                        listView.setDividerHeight(0);
                        listView.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }

    private void getDataFromNet(){
        DialogUtil.getInstance().showProgressDialog( ImageAndFileActivity.this);
        RequestParams requestParams= new RequestParams();
        requestParams.put("flag","14");
        requestParams.put("other_id",jid);

                // When uid contains "pq", my_uid is the text between the first "pq" and the next
                // one, so "pq123" gives "123". Otherwise uid is sent unchanged.
                if (ChatConst.uid.contains("pq")){
                    requestParams.put("my_uid",ChatConst.uid.split("pq")[1]);
                }else {
                    requestParams.put("my_uid",ChatConst.uid);
                }
        XutilsTool.RequestPost_Host(ChatConst.host+"/im/getAttchments",requestParams,new RequestListener(){

            @Override
            public void onSuccess(Object response) {
                // Items whose type is neither "file" nor "img" are dropped from both tabs.
                list= JSON.parseArray(response.toString(),ImgAndFileBean.class);
                for(int i=0;i<list.size();i++){
                    if (list.get(i).getType().equals("file")){
                        // The first ten characters of the time string are read as seconds and
                        // multiplied by 1000 to give milliseconds. A shorter or non-numeric prefix
                        // throws here.
                        list.get(i).setMytime(Long.parseLong(list.get(i).getTime().substring(0,10))*1000);
                        filelist.add(list.get(i));
                    }else if(list.get(i).getType().equals("img")){
                        list.get(i).setMytime(Long.parseLong(list.get(i).getTime().substring(0,10))*1000);
                        // Images also get a month key from TimeUtil.getMonth, and getMyImgList
                        // groups on that key.
                        list.get(i).setMytimegroup(TimeUtil.getMonth(list.get(i).getMytime()));
                        imglist.add(list.get(i));
                    }
                }
                // imagelist is replaced before the tab is checked, so a later switch to the image
                // tab sees the grouped list.
                imagelist=getMyImgList(imglist);
                // Checking the file button fires the RadioGroup listener, which binds the file
                // adapter or shows the empty view. The response reaches the screen only through
                // this step.
                rb_self.setChecked(true);
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object response) {
                // On failure both lists stay empty and no tab is checked by this code.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
    /**
     * Groups images whose month keys are adjacent and equal, so input order decides the groups:
     * keys A, A, B, A give three groups, namely A with two items, then B, then A. A placeholder
     * group with id " " sits at index 0 so the first comparison has something to test, and it is
     * removed before returning. Empty input returns an empty list.
     */
    private List<ImgAndFileImgBean> getMyImgList(List<ImgAndFileBean> list) {
        List<ImgAndFileImgBean> newlist = new ArrayList<>();
        int groupIndex = 0;// 用于标记每一组的分组标志
        ImgAndFileImgBean dailygroup = null;
        dailygroup = new ImgAndFileImgBean();
        dailygroup.setImid(" ");
        newlist.add(dailygroup);
        for (ImgAndFileBean item : list) {
            if (newlist.get(groupIndex).getImid().equals(item.getMytimegroup())) { // 相同的放在相同组里
                newlist.get(groupIndex).getFile().add(item);
            } else {
                dailygroup = new ImgAndFileImgBean();
                dailygroup.setImid(item.getMytimegroup());
                List<ImgAndFileBean> listgroup = new ArrayList<>();
                listgroup.add(item);
                dailygroup.setFile(listgroup);
                newlist.add(dailygroup);
                // groupIndex always indexes the last group in newlist.
                groupIndex++;
            }
        }
        newlist.remove(0);
        return newlist;
    }
    private ListView.OnItemClickListener onItemClickListener=new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ImgAndFileBean item = (ImgAndFileBean) adapterView.getAdapter().getItem(position);
            // The file name is the text after "ATTACHMENT_NAME=", URL-decoded. The URL must contain
            // that marker.
            String fileName=FileNameDecode.Decode1(item.getFile().getFile_url().split("ATTACHMENT_NAME=")[1]);
            // The raw URL is passed on, and gotoDown decodes it only when starting a download.
            gotoDown(item.getFile().getFile_url(),fileName,item.getFile().getFile_type());
        }
    };
    onGridViewItemClickForFlow onGridViewItemClickForFlow=new onGridViewItemClickForFlow() {
        @Override
        public void onClick(ImgAndFileBean item) {
            ArrayList<String> list=new ArrayList();
            // The URL is decoded before SpecialUrlHelp rewrites it according to ChatConst.myflag.
            // The viewer gets a one-image list and starts at index 0.
            String decodedUrl = FileNameDecode.Decode1(item.getFile().getFile_url());
            list.add(SpecialUrlHelp.changeMyFileUrl(ImageAndFileActivity.this,ChatConst.myflag,decodedUrl));
            Intent intent = new Intent(ImageAndFileActivity.this, ImageViewActivity.class);
            intent.putStringArrayListExtra("images", list);
            intent.putExtra("clickedIndex", 0);
            startActivity(intent);
        }
    };
    private void gotoDown(String url, String fileName, String type) {

        String filePath = ChatConst.PATH + "CaChe" + File.separator + fileName;
        File cacheFolder = new File(ChatConst.PATH + "CaChe");
        // The file name comes from the URL, so it is resolved against the cache folder. A name
        // that would land outside that folder, such as "../x", shows the failure toast and stops
        // here.
        if (!isInsideFolder(cacheFolder, new File(cacheFolder, fileName))) {
            Toast.makeText(this, R.string.down_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // A file already in the cache is opened directly by whatever viewer handles its MIME type.
        if (FileUtil.findPhotoFromSDCard(ChatConst.PATH + "CaChe", fileName)) {
            File file = new File(ChatConst.PATH + "CaChe", fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 与AndroidManifest中provider的android:authorities一致
                Uri uri = FileProvider.getUriForFile(this, UtilsTool.getAppInfo(this)+".fileprovider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, MIME.getMIMEType(type));

            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, MIME.getMIMEType(type));
            }
            // If no app can handle the MIME type, the failure toast is shown instead of starting
            // the intent.
            if (FileUtil.isIntentHandlerAvailable(this, intent)) {
                this.startActivity(intent);
            } else {
                Toast.makeText(this, R.string.down_fail, Toast.LENGTH_SHORT).show();
            }
        } else {

                // Otherwise DownloadActivity receives the decoded URL, the file name, the raw type
                // and "reader" as location_folder.
                Intent intent = new Intent(this, DownloadActivity.class);
                intent.putExtra("url", FileNameDecode.Decode1(url));
                intent.putExtra("filename", fileName);
                intent.putExtra("mime", type);
                intent.putExtra("location_folder", "reader");
                startActivity(intent);
        }
    }
    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator keeps a sibling such as CaCheOther from matching CaChe, and any IOException counts
     * as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Callback that ImageAndFileImageAdapter receives to report which image was tapped. The
     * onGridViewItemClickForFlow field implements it.
     */
    public interface onGridViewItemClickForFlow{
        void onClick(ImgAndFileBean item);
    }

}
