/*
 * Builds the list adapters used by the app's screens, each one a DelegateAdapter that pairs item
 * classes with the holders that draw them. A caller gets the shared instance from newInstance,
 * then calls one builder method with a Context. Every builder method makes a new Builder and new
 * holder objects on each call, so no adapter or holder is shared between calls. Most builders also
 * bind FootVo to VhFoot, so those lists can carry a footer item beside their data items. The
 * instance keeps no per-screen state; its only field is the static reference to itself.
 */
package com.pridavo.oa.adapter.base;

import android.content.Context;

import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.footview.VhFoot;
import com.dalviro.pojo.FootVo;
import com.pridavo.oa.adapter.mysalary.VhMySalary;
import com.pridavo.oa.holder.choose.VhChoosePeo;
import com.pridavo.oa.holder.contact.VhContactGroup;
import com.pridavo.oa.holder.contact.VhContactGroupUser;
import com.pridavo.oa.holder.news.VhNews;
import com.pridavo.oa.holder.notice.VhNotice;
import com.pridavo.oa.holder.office.VhOfficeApproval;
import com.pridavo.oa.holder.office.VhOfficeToApproval;
import com.pridavo.oa.holder.question.VhQuestion;
import com.pridavo.oa.holder.vehicle.VhVehicleAdminMange;
import com.pridavo.oa.holder.vehicle.VhVehicleDeptMange;
import com.pridavo.oa.holder.vehicle.VhVehicleMineHistory;
import com.pridavo.oa.model.NewsBean;
import com.pridavo.oa.model.NoticeBean;
import com.pridavo.oa.model.QuestionBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.contact.ContactGroupBean;
import com.pridavo.oa.model.contact.ContactGroupUserBean;
import com.pridavo.oa.model.mysalary.MySalaryDTO;
import com.pridavo.oa.model.officeapply.OfficeApprovalDTO;
import com.pridavo.oa.model.vehicleapply.VehicleAdminMangeDTO;
import com.pridavo.oa.model.vehicleapply.VehicleDeptMangeDTO;
import com.pridavo.oa.model.vehicleapply.VerhicleHistoryDTO;

public class AdapterManagePool {

    /**
     * Set once by newInstance and never cleared, so the same object is returned on every later
     * call.
     */
    private static AdapterManagePool adapterPool;

    public static AdapterManagePool newInstance() {
        // The null check is repeated inside the lock so that two threads that both saw null before
        // locking create only one instance.
        if (adapterPool == null) {
            synchronized (AdapterManagePool.class) {
                if (adapterPool == null) {
                    adapterPool = new AdapterManagePool();
                }
            }
        }
        return adapterPool;
    }

    //我的工资页
    public DelegateAdapter getMySalaryAdapter(Context context) {
        return new DelegateAdapter.Builder()
                .bind(MySalaryDTO.Salary.class, new VhMySalary(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }

    public DelegateAdapter getNoticeList(Context context) {
        return new DelegateAdapter.Builder()
                .bind(NoticeBean.class, new VhNotice(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }

    public DelegateAdapter getNewsList(Context context) {
        return new DelegateAdapter.Builder()
                .bind(NewsBean.class, new VhNews(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }

    /**
     * Unlike the other builders, this one binds no FootVo holder, so only QuestionBean items have
     * a registered holder in this adapter.
     */
    public DelegateAdapter getQuestionList(Context context) {
        return new DelegateAdapter.Builder()
                .bind(QuestionBean.class, new VhQuestion(context))
                .build();
    }

    public DelegateAdapter getVehicleHistoryList(Context context) {
        return new DelegateAdapter.Builder()
                .bind(VerhicleHistoryDTO.class, new VhVehicleMineHistory(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }


    public DelegateAdapter getVehicleDeptManageList(Context context) {
        return new DelegateAdapter.Builder()
                .bind(VehicleDeptMangeDTO.class, new VhVehicleDeptMange(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }

    public DelegateAdapter getVehicleAdminManageList(Context context) {
        return new DelegateAdapter.Builder()
                .bind(VehicleAdminMangeDTO.class, new VhVehicleAdminMange(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }

    //办公用品待审批页
    public DelegateAdapter getOfficeToApprovalList(Context context) {
        // Binds the same OfficeApprovalDTO class as getOfficeApprovalList but to
        // VhOfficeToApproval, so the method the screen calls decides how each approval item is
        // drawn.
        return new DelegateAdapter.Builder()
                .bind(OfficeApprovalDTO.class, new VhOfficeToApproval(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }

    //办公用品审批通过或者不通过页
    public DelegateAdapter getOfficeApprovalList(Context context) {
        return new DelegateAdapter.Builder()
                .bind(OfficeApprovalDTO.class, new VhOfficeApproval(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }

    //选择联系人 url调用
    public DelegateAdapter chooseSinglePeoByUrl(Context context) {
        return new DelegateAdapter.Builder()
                .bind(UserBean.class, new VhChoosePeo(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }

    //通讯录 分组
    public DelegateAdapter getContactGroup(Context context) {
        // Registers two data classes, so one list can mix ContactGroupBean rows and
        // ContactGroupUserBean rows, each drawn by its own holder, plus a footer.
        return new DelegateAdapter.Builder()
                .bind(ContactGroupBean.class, new VhContactGroup(context))
                .bind(ContactGroupUserBean.class, new VhContactGroupUser(context))
                .bind(FootVo.class, new VhFoot(context))
                .build();
    }
}
