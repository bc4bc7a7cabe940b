/*
 * Keeps the owner (业主) chosen for an app build and turns it into feature flags and server
 * settings, all through the Cfg key-value store. saveCompany copies the activity's APP_COMPANY
 * meta-data into Cfg under "APP_COMPANY". getCompany reads that value back, and each predicate
 * here (chat mode, H5 page, sass check, edit menu, watermarks) switches on it. initAppOwnerUrl
 * maps the same key through the nested Owner constants and writes regUrl, web1, companyId and
 * companyName. Because that stored key is the shared state, saveCompany has to run before the
 * other methods can give owner-specific answers; until then each method takes its fallback branch.
 */
package com.pridavo.oa;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.WaterMarkUIUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 业主运行时选择配置工具
 */
public class AppOwnerTool {
    private String appCompany;
    /**
     * Shared instance made lazily by getInstance. Every method reads the owner key from Cfg on
     * each call instead of keeping it in the object, so a later saveCompany is seen at once by
     * every caller.
     */
    private static AppOwnerTool tool;

    /**
     * The method is synchronized on the class, so two threads making the first call together
     * cannot build two instances; later calls only take the lock and return the stored one.
     */
    public static synchronized AppOwnerTool getInstance() {
        if (tool == null) {
            // Built on the first call only; the implicit constructor does no work, so nothing is
            // read from Cfg at this point.
            tool = new AppOwnerTool();
        }
        return tool;
    }

    /**
     * 判断是否需要聊天模式
     */
    public boolean needChatMode() {
        // Reads the key fresh from Cfg. A String switch compares with equals, so the match is
        // case-sensitive.
        String company = getCompany();
        // The two literal labels equal Owner.Jsfzg.company and Owner.Jsgbj.company. Those two
        // owners get false; any other stored key, including the fallback from getCompany, gets
        // true.
        switch (company) {
            case "JSFZG":
            case "JSGBJ":
                return false;
            default:
                return true;
        }
    }

    /**
     * 是否为指定业主
     *
     * @param owner 业主标识
     */
    public boolean isTargetOwner(String owner) {
        // TextUtils.equals counts two nulls as equal and null against non-null as unequal, so a
        // null argument matches only when the stored value is null as well.
        return TextUtils.equals(getCompany(), owner);
    }

    /**
     * 判断是否使用H5 OA页面
     */
    public boolean needH5OaWeb() {
        // A one-element list, so the check comes down to a single equals against the first of the
        // four owners in isSassOwner. Adding keys to the asList call widens the set of owners that
        // use the H5 page.
        List<String> companies = Arrays.asList(Owner.Pridavo.company);
        // List.contains compares each element with equals, so a null from getCompany gives false
        // here and does not throw.
        return companies.contains(getCompany());
    }

    /**
     * 判断是否为sass版
     */
    public boolean isSassOwner() {
        // True when the stored key is one of the four owners listed. None of them has a case in
        // initAppOwnerUrl's switch. Each comparison calls getCompany again, which is a separate
        // Cfg read.
        return TextUtils.equals(getCompany(), Owner.Pridavo.company)
                || TextUtils.equals(getCompany(), Owner.SaasDzLt.company)
                || TextUtils.equals(getCompany(), Owner.SaasZytty.company)
                || TextUtils.equals(getCompany(), Owner.SaasJsTty.company);
    }

    /**
     * 根据业主，判断是否显示编辑菜单
     */
    public boolean showEditMenu() {
        String company = getCompany();
        // Only the test owner's key gives true; any other stored value, or the fallback, gives
        // false.
        switch (company) {
            case Owner.OaTest.company:
                return true;
            default:
                return false;
        }
    }
    /**
     * 判断是否显示页面水印
     */
    public boolean showActivityWaterMark() {
        String company = getCompany();
        // Both branches return false, so the result is false for every stored key.
        switch (company) {
            case Owner.Pridavo.company:
                return false;
            default:
                return false;
        }
    }

    /**
     * 获取已经选择的业主名称
     */
    public String getCompany() {
        // Returns the key written by saveCompany. The second argument is what Cfg.loadStr gives
        // when nothing is stored, and that value matches no case label in this class, so each
        // switch takes its default branch.
        return Cfg.loadStr("APP_COMPANY", "");
    }

    /**
     * 存储已经选择的业主名称
     */
    public void saveCompany(Activity context) {
        try {
            // GET_META_DATA is required because Android fills ActivityInfo.metaData only when that
            // flag is passed.
            PackageManager packageManager = context.getPackageManager();
            // Looks up the manifest entry of the activity that was passed in, so it must be the
            // activity whose manifest entry declares APP_COMPANY.
            ActivityInfo info = packageManager.getActivityInfo(context.getComponentName(), PackageManager.GET_META_DATA);
            // Overwrites any earlier stored key. From this point every predicate and
            // initAppOwnerUrl act for the new owner.
            Cfg.saveStr("APP_COMPANY", info.metaData.getString("APP_COMPANY"));
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException only prints a stack trace and keeps the previous stored key,
            // so callers get no sign that the save did not happen.
            e.printStackTrace();
        }
    }

    /**
     * 初始化服务器地址
     */
    public void initAppOwnerUrl() {
        TextUtils.equals(Owner.Pridavo.company, getCompany());
        // && binds tighter than ||, so the test reads (key equals all four SaaS keys) || web1 is
        // empty. The four constants all differ, so the first part is false for any key, and the
        // switch runs only while Cfg holds no web1. Example: on a first launch with key NTDX and
        // no web1, the test is true and the NTDX case writes its host. A second call sees web1 set
        // and writes nothing.
        if (TextUtils.equals(Owner.Pridavo.company, getCompany())
                && TextUtils.equals(Owner.SaasDzLt.company, getCompany())
                && TextUtils.equals(Owner.SaasZytty.company, getCompany())
                && TextUtils.equals(Owner.SaasJsTty.company, getCompany())
                || TextUtils.isEmpty(Cfg.loadStr("web1", ""))) {
            // Each case copies one Owner entry: host goes to both regUrl and web1, the fixed
            // "1001" goes to companyId, and name goes to companyName. Keys with no case, such as
            // the four owners in isSassOwner or the fallback key, reach default and write nothing.
            switch (getCompany()) {
                case Owner.Jsxxzx.company:
                    Cfg.saveStr("regUrl", Owner.Jsxxzx.host);
                    // web1 is the value the guard above tests, so once any case writes it, later
                    // calls stop rewriting these settings.
                    Cfg.saveStr("web1", Owner.Jsxxzx.host);
                    // companyId is the same "1001" in every case. getOwnerActivityWaterMark
                    // compares against that value.
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Jsxxzx.name);
                    break;
                case Owner.Ntdx.company:
                    Cfg.saveStr("regUrl", Owner.Ntdx.host);
                    Cfg.saveStr("web1", Owner.Ntdx.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Ntdx.name);
                    break;
                case Owner.Njsrd.company:
                    Cfg.saveStr("regUrl", Owner.Njsrd.host);
                    Cfg.saveStr("web1", Owner.Njsrd.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Njsrd.name);
                    break;
                case Owner.Njstx.company:
                    Cfg.saveStr("regUrl", Owner.Njstx.host);
                    Cfg.saveStr("web1", Owner.Njstx.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Njstx.name);
                    break;
                case Owner.Njhszh.company:
                    Cfg.saveStr("regUrl", Owner.Njhszh.host);
                    Cfg.saveStr("web1", Owner.Njhszh.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Njhszh.name);
                    break;
                case Owner.Njssky.company:
                    Cfg.saveStr("regUrl", Owner.Njssky.host);
                    Cfg.saveStr("web1", Owner.Njssky.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Njssky.name);
                    break;
                case Owner.Hsrd.company:
                    Cfg.saveStr("regUrl", Owner.Hsrd.host);
                    Cfg.saveStr("web1", Owner.Hsrd.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Hsrd.name);
                    break;
                case Owner.Lcjd.company:
                    Cfg.saveStr("regUrl", Owner.Lcjd.host);
                    Cfg.saveStr("web1", Owner.Lcjd.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Lcjd.name);
                    break;
                case Owner.Njzfw.company:
                    Cfg.saveStr("regUrl", Owner.Njzfw.host);
                    Cfg.saveStr("web1", Owner.Njzfw.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Njzfw.name);
                    break;
                case Owner.Njstyj.company:
                    Cfg.saveStr("regUrl", Owner.Njstyj.host);
                    Cfg.saveStr("web1", Owner.Njstyj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Njstyj.name);
                    break;
                case Owner.Jsgbj.company:
                    Cfg.saveStr("regUrl", Owner.Jsgbj.host);
                    Cfg.saveStr("web1", Owner.Jsgbj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Jsgbj.name);
                    break;
                case Owner.Jsfzg.company:
                    Cfg.saveStr("regUrl", Owner.Jsfzg.host);
                    Cfg.saveStr("web1", Owner.Jsfzg.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Jsfzg.name);
                    break;
                case Owner.Zsdltx.company:
                    Cfg.saveStr("regUrl", Owner.Zsdltx.host);
                    Cfg.saveStr("web1", Owner.Zsdltx.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Zsdltx.name);
                    break;
                case Owner.Lsdhb.company:
                    Cfg.saveStr("regUrl", Owner.Lsdhb.host);
                    Cfg.saveStr("web1", Owner.Lsdhb.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Lsdhb.name);
                    break;
                case Owner.Yswsy.company:
                    Cfg.saveStr("regUrl", Owner.Yswsy.host);
                    Cfg.saveStr("web1", Owner.Yswsy.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Yswsy.name);
                    break;
                case Owner.Otsq.company:
                    Cfg.saveStr("regUrl", Owner.Otsq.host);
                    Cfg.saveStr("web1", Owner.Otsq.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Otsq.name);
                    break;
                case Owner.Gnzfj.company:
                    Cfg.saveStr("regUrl", Owner.Gnzfj.host);
                    Cfg.saveStr("web1", Owner.Gnzfj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Gnzfj.name);
                    break;
                case Owner.Njwjs.company:
                    Cfg.saveStr("regUrl", Owner.Njwjs.host);
                    Cfg.saveStr("web1", Owner.Njwjs.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Njwjs.name);
                    break;
                case Owner.Jshlly.company:
                    Cfg.saveStr("regUrl", Owner.Jshlly.host);
                    Cfg.saveStr("web1", Owner.Jshlly.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Jshlly.name);
                    break;
                case Owner.Wxhsmzj.company:
                    Cfg.saveStr("regUrl", Owner.Wxhsmzj.host);
                    Cfg.saveStr("web1", Owner.Wxhsmzj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Wxhsmzj.name);
                    break;
                case Owner.Bgsbbzxt.company:
                    Cfg.saveStr("regUrl", Owner.Bgsbbzxt.host);
                    Cfg.saveStr("web1", Owner.Bgsbbzxt.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Bgsbbzxt.name);
                    break;
                case Owner.Yqgwh.company:
                    Cfg.saveStr("regUrl", Owner.Yqgwh.host);
                    Cfg.saveStr("web1", Owner.Yqgwh.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Yqgwh.name);
                    break;
                case Owner.Swtzb.company:
                    Cfg.saveStr("regUrl", Owner.Swtzb.host);
                    Cfg.saveStr("web1", Owner.Swtzb.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Swtzb.name);
                    break;
                case Owner.Ytsfjgwh.company:
                    Cfg.saveStr("regUrl", Owner.Ytsfjgwh.host);
                    Cfg.saveStr("web1", Owner.Ytsfjgwh.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Ytsfjgwh.name);
                    break;
                case Owner.Gnxsfj.company:
                    Cfg.saveStr("regUrl", Owner.Gnxsfj.host);
                    Cfg.saveStr("web1", Owner.Gnxsfj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Gnxsfj.name);
                    break;
                case Owner.Yznmsc.company:
                    Cfg.saveStr("regUrl", Owner.Yznmsc.host);
                    Cfg.saveStr("web1", Owner.Yznmsc.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Yznmsc.name);
                    break;
                case Owner.Gnxzjj.company:
                    Cfg.saveStr("regUrl", Owner.Gnxzjj.host);
                    Cfg.saveStr("web1", Owner.Gnxzjj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Gnxzjj.name);
                    break;
                case Owner.OaTest.company:
                    // The test owner's host constant is stored the same way as any other owner's;
                    // this key is also the only one that turns on showEditMenu.
                    Cfg.saveStr("regUrl", Owner.OaTest.host);
                    Cfg.saveStr("web1", Owner.OaTest.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.OaTest.name);
                    break;
                case Owner.Nlgjbhqglj.company:
                    Cfg.saveStr("regUrl", Owner.Nlgjbhqglj.host);
                    Cfg.saveStr("web1", Owner.Nlgjbhqglj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Nlgjbhqglj.name);
                    break;
                case Owner.Xsxxfjydd.company:
                    Cfg.saveStr("regUrl", Owner.Xsxxfjydd.host);
                    Cfg.saveStr("web1", Owner.Xsxxfjydd.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Xsxxfjydd.name);
                    break;
                case Owner.Swjwrcfwzx.company:
                    Cfg.saveStr("regUrl", Owner.Swjwrcfwzx.host);
                    Cfg.saveStr("web1", Owner.Swjwrcfwzx.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Swjwrcfwzx.name);
                    break;
                case Owner.Dzstcqjxj.company:
                    Cfg.saveStr("regUrl", Owner.Dzstcqjxj.host);
                    Cfg.saveStr("web1", Owner.Dzstcqjxj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Dzstcqjxj.name);
                    break;
                case Owner.Gyzjj.company:
                    Cfg.saveStr("regUrl", Owner.Gyzjj.host);
                    Cfg.saveStr("web1", Owner.Gyzjj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Gyzjj.name);
                    break;
                case Owner.Gxqssj.company:
                    Cfg.saveStr("regUrl", Owner.Gxqssj.host);
                    Cfg.saveStr("web1", Owner.Gxqssj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Gxqssj.name);
                    break;
                case Owner.Njjszx.company:
                    Cfg.saveStr("regUrl", Owner.Njjszx.host);
                    Cfg.saveStr("web1", Owner.Njjszx.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Njjszx.name);
                    break;
                case Owner.Cdqhtz.company:
                    Cfg.saveStr("regUrl", Owner.Cdqhtz.host);
                    Cfg.saveStr("web1", Owner.Cdqhtz.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Cdqhtz.name);
                    break;
                case Owner.Xykqyy.company:
                    Cfg.saveStr("regUrl", Owner.Xykqyy.host);
                    Cfg.saveStr("web1", Owner.Xykqyy.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Xykqyy.name);
                    break;
                case Owner.Lswsy.company:
                    Cfg.saveStr("regUrl", Owner.Lswsy.host);
                    Cfg.saveStr("web1", Owner.Lswsy.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Lswsy.name);
                    break;
                case Owner.Njhxjh.company:
                    Cfg.saveStr("regUrl", Owner.Njhxjh.host);
                    Cfg.saveStr("web1", Owner.Njhxjh.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Njhxjh.name);
                    break;
                case Owner.Gnrsj.company:
                    Cfg.saveStr("regUrl", Owner.Gnrsj.host);
                    Cfg.saveStr("web1", Owner.Gnrsj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Gnrsj.name);
                    break;
                case Owner.Jgswfwzx.company:
                    Cfg.saveStr("regUrl", Owner.Jgswfwzx.host);
                    Cfg.saveStr("web1", Owner.Jgswfwzx.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Jgswfwzx.name);
                    break;
                case Owner.Gyxslj.company:
                    Cfg.saveStr("regUrl", Owner.Gyxslj.host);
                    Cfg.saveStr("web1", Owner.Gyxslj.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Gyxslj.name);
                    break;
                case Owner.Gnnf.company:
                    Cfg.saveStr("regUrl", Owner.Gnnf.host);
                    Cfg.saveStr("web1", Owner.Gnnf.host);
                    Cfg.saveStr("companyId", "1001");
                    Cfg.saveStr("companyName", Owner.Gnnf.name);
                    break;
                // Unknown keys store nothing, so callers reading regUrl, web1, companyId or
                // companyName get whatever Cfg already held.
                default:
                    break;
            }
        }
    }

    /**
     * @return 业主水印图片
     */
    public int getOwnerWaterPicture() {
        // For the first SaaS owner the method switches on the stored companyId, but "1001" falls
        // through into default, so both paths return 0.
        if (isTargetOwner(Owner.Pridavo.company)) {
            String compileName = Cfg.loadStr("companyId", "");
            switch (compileName) {
                case "1001":
                default:
                    return 0;
            }
        }
        // The other three SaaS owners are checked one at a time, and each check is a separate Cfg
        // read. All of them return 0.
        if (isTargetOwner(Owner.SaasDzLt.company)) {
            return 0;
        }
        if (isTargetOwner(Owner.SaasZytty.company)) {
            return 0;
        }
        if (isTargetOwner(Owner.SaasJsTty.company)) {
            return 0;
        }
        // The remaining keys also return 0; the GNZFJ label is empty and falls into default.
        // Checked branch by branch, the method returns 0 for every stored key.
        switch (getCompany()) {
            case Owner.OaTest.company:
                return 0;
            case Owner.Gnzfj.company:
            default:
                return 0;
        }
    }

    /**
     * @return 页面水印参数
     */
    public WaterMarkUIUtil.WaterMarkParam getOwnerActivityWaterMark() {
        // Only this owner can get a non-null result, and only when companyId is "1001".
        // initAppOwnerUrl has no case for this owner, so it does not write that companyId for it.
        if (isTargetOwner(Owner.Pridavo.company)) {
            String compileName = Cfg.loadStr("companyId", "");
            switch (compileName) {
                case "1001":
                    // Passes the text and the two numeric arguments unchanged to
                    // WaterMarkUIUtil.WaterMarkParam, which decides how they are used.
                    return new WaterMarkUIUtil.WaterMarkParam("office water", 50, 0x33808080);
                default:
                    // Any other companyId, including the Cfg fallback, gives null, so callers must
                    // check for null before using the result.
                    return null;
            }
        }
        // The other three SaaS owners always get null.
        if (isTargetOwner(Owner.SaasDzLt.company)) {
            return null;
        }
        if (isTargetOwner(Owner.SaasZytty.company)) {
            return null;
        }
        if (isTargetOwner(Owner.SaasJsTty.company)) {
            return null;
        }
        // Every remaining key also gives null; the empty GNZFJ label falls through into default.
        switch (getCompany()) {
            case Owner.OaTest.company:
                return null;
            case Owner.Gnzfj.company:
            default:
                return null;
        }
    }

    /**
     * Owner constants grouped as nested interfaces, so each field is implicitly public static
     * final. These compile-time constants can therefore be used as switch case labels. company is
     * the key matched against the stored APP_COMPANY; host and name are the values initAppOwnerUrl
     * copies into Cfg.
     */
    public interface Owner {
        /**
         * Has two host fields and no name, and initAppOwnerUrl has no case for it. Its key is read
         * by needH5OaWeb, isSassOwner and both watermark methods.
         */
        interface Pridavo {
            String hostYidong = "http://jt.oa.example:8089";
            String hostAlibaba = "https://www.oa.example";
            String company = "PRIDAVO";
        }

        /**
         * Has one differently named host field and no name, with no case in initAppOwnerUrl; its
         * key counts in isSassOwner and in the watermark checks.
         */
        interface SaasDzLt {
            String hostDaZhou = "http://203.0.113.1:9000";
            String company = "SAASDZLT";
        }

        /**
         * Has a host but no name. The switch in initAppOwnerUrl has no case for this owner, so
         * this class never writes its host to Cfg.
         */
        interface SaasZytty {
            String host = "http://203.0.113.2:9001";
            String company = "SAASZYTTY";
        }

        /**
         * Same shape as the entry above: a host and no name, and no case in initAppOwnerUrl.
         */
        interface SaasJsTty {
            String host = "https://tt-api.oa.example";
            String company = "SAASJSTTY";
        }

        /**
         * From here on, each entry has host, company and name, which are the three constants each
         * switch case in initAppOwnerUrl reads.
         */
        interface Jsxxzx {
            String host = "http://203.0.113.3:12388";
            String company = "JSXXZX";
            String name = "示例单位01";
        }

        interface Ntdx {
            String host = "http://203.0.113.3:12488";
            String company = "NTDX";
            String name = "智慧党校";
        }

        interface Njsrd {
            String host = "http://203.0.113.4:8089";
            String company = "NJSRD";
            String name = "示例单位02";
        }

        interface Njstx {
            String host = "http://203.0.113.5:8089";
            String company = "NJSTX";
            String name = "示例单位03";
        }

        interface Njhszh {
            String host = "http://203.0.113.6:8089";
            String company = "NJHSZH";
            String name = "示例单位04";
        }

        interface Njssky {
            String host = "http://203.0.113.7:8089";
            String company = "NJSSKY";
            String name = "示例单位05";
        }

        interface Hsrd {
            String host = "http://203.0.113.8:8089";
            String company = "HSRD";
            String name = "示例单位06 OA";
        }

        interface Lcjd {
            String host = "http://203.0.113.9:8889";
            String company = "LCJD";
            String name = "示例单位07";
        }


        interface Njzfw {
            String host = "http://203.0.113.10:9001";
            String company = "NJZFW";
            String name = "示例单位08";
        }

        interface Njstyj {
            String host = "http://203.0.113.11:8089";
            String company = "NJSTYJ";
            String name = "示例单位09";
        }

        /**
         * Its company key equals the literal "JSGBJ" tested in needChatMode, so renaming this
         * constant alone would not change that method's result.
         */
        interface Jsgbj {
            String host = "http://10.101.17.198";
            String company = "JSGBJ";
            String name = "移动协同";
        }

        /**
         * Its company key equals the literal "JSFZG" in needChatMode, which is written out there
         * and not taken from this constant.
         */
        interface Jsfzg {
            String host = " http://203.0.113.12:8089";
            String company = "JSFZG";
            String name = "市志办移动办公";
        }

        interface Zsdltx {
            String host = "http://203.0.113.13:8888";
            String company = "ZSDLTX";
            String name = "示例单位10";
        }

        interface Lsdhb {
            String host = "http://203.0.113.14:8089";
            String company = "LSDHB";
            String name = "示例单位11";
        }

        interface Yswsy {
            String host = "http://10.100.200.77:8088";
            String company = "YSWSY";
            String name = "示例单位12";
        }

        interface Otsq {
            String host = "http://203.0.113.15:8089";
            String company = "OTSQ";
            String name = "示例单位13OA";
        }


        /**
         * GNZFJ appears as an empty case label in both watermark methods, where it falls through
         * to default.
         */
        interface Gnzfj {
            String host = "http://203.0.113.16:8089";
            String company = "GNZFJ";
            String name = "示例单位14";
        }

        interface Njwjs {
            String host = "http://203.0.113.17:8089";
            String company = "NJWJS";
            String name = "示例单位15";
        }

        interface Jshlly {
            String host = "http://203.0.113.18:8089";
            String company = "JSHLLY";
            String name = "示例单位16";
        }

        interface Wxhsmzj {
            String host = "http://203.0.113.19:8889";
            String company = "WXHSMZJ";
            String name = "移动办公";
        }

        interface Bgsbbzxt {
            String host = "http://203.0.113.20:8089";
            String company = "BGSBBZXT";
            String name = "移动办公";
        }

        /**
         * Has the same host value as Lcjd, so both owners get identical regUrl and web1 while
         * keeping separate company keys and names.
         */
        interface Yqgwh {
            String host = "http://203.0.113.9:8889";
            String company = "YQGWH";
            String name = "移动办公";
        }

        interface Swtzb {
            String host = "http://203.0.113.21:8089";
            String company = "SWTZB";
            String name = "移动办公";
        }

        interface Ytsfjgwh {
            String host = "http://203.0.113.22:8089";
            String company = "YTSFJGWH";
            String name = "移动办公";
        }

        interface Gnxsfj {
            String host = "http://203.0.113.23:8089";
            String company = "GNXSFJ";
            String name = "示例单位17";
        }


        interface Yznmsc {
            String host = "http://203.0.113.24:8089";
            String company = "YZNMSC";
            String name = "移动办公";
        }

        interface Gnxzjj {
            String host = "http://203.0.113.25:8089";
            String company = "GNXZJJ";
            String name = "示例单位18";
        }

        /**
         * The test owner: showEditMenu returns true only for this key, and the watermark switches
         * give it an explicit case that returns the same value as default.
         */
        interface OaTest {
            String host = "";
            String company = "OATEST";
            String name = "无敌万能包";
        }

        interface Nlgjbhqglj {
            String host = "http://203.0.113.26:8088";
            String company = "NLGJBHQGLJ";
            String name = "示例单位19";
        }

        interface Xsxxfjydd {
            String host = "http://203.0.113.27:9001";
            String company = "XSXXFJYDD";
            String name = "示例单位20";
        }

        interface Swjwrcfwzx {
            String host = "http://203.0.113.28:8089";
            String company = "SWJWRCFWZX";
            String name = "示例单位21";
        }

        interface Dzstcqjxj {
            String host = "http://203.0.113.29:8396";
            String company = "DZSTCQJXJ";
            String name = "示例单位22";
        }

        interface Gyzjj {
            String host = "http://203.0.113.30:58090";
            String company = "GYZJJ";
            String name = "示例单位23";
        }

        interface Gxqssj {
            String host = "http://203.0.113.31:325";
            String company = "GXQSSJ";
            String name = "示例单位24";
        }

        /**
         * Has the same host value as Njstyj; the two entries differ only in company key and name.
         */
        interface Njjszx {
            String host = "http://203.0.113.11:8089";
            String company = "NJJSZX";
            String name = "示例单位25";
        }

        interface Cdqhtz {
            String host = "http://203.0.113.32:9001";
            String company = "CDQHTZ";
            String name = "示例单位26";
        }

        interface Xykqyy {
            String host = "http://customer.example:9000/";
            String company = "XYKQYY";
            String name = "示例单位27";
        }

        interface Lswsy {
            String host = "http://192.168.0.221:9000";
            String company = "LSWSY";
            String name = "示例单位28";
        }

        interface Njhxjh {
            String host = "http://203.0.113.33:9000";
            String company = "NJHXJH";
            String name = "示例单位29";
        }

        interface Gnrsj {
            String host = "http://203.0.113.34:8089";
            String company = "GNRSJ";
            String name = "示例单位30";
        }

        interface Jgswfwzx {
            String host = "http://203.0.113.35:8089";
            String company = "JGSWFWZX";
            String name = "机关事务";
        }

        interface Gyxslj {
            String host = "http://203.0.113.36:9001";
            String company = "GYXSLJ";
            String name = "示例单位31";
        }

        /**
         * To add an owner, add an entry here and a matching case in initAppOwnerUrl; without that
         * case its settings are never written to Cfg.
         */
        interface Gnnf {
            String host = "http://203.0.113.37:8089";
            String company = "GNNF";
            String name = "示例单位32";
        }
    }
}
