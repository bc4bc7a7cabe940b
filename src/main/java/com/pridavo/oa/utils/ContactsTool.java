/*
 * Builds one batch of contacts-provider inserts for a colleague and applies it in a single call.
 * The first operation creates a raw contact. Every later insert points back to that raw contact
 * through back-reference index 0, so its data rows attach to the new contact. A display-name row
 * is always added. Mobile, work phone, email, department and photo rows are added only when the
 * bean or the bitmap supplies a value. Failures from the provider propagate to the caller as
 * exceptions.
 */
package com.pridavo.oa.utils;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.pridavo.oa.model.UserBean;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 把同事保存到手机通讯录
 */
public class ContactsTool {

    /**
     * 保存联系人（姓名、手机、办公电话、邮箱、部门、头像），只写有值的项。
     * 只需要WRITE_CONTACTS权限（不读通讯录）。
     */
    public void saveContactSafe(UserBean bean, Activity activity, Bitmap bitmap) throws Exception {
        ContentResolver resolver = activity.getContentResolver();
        String name = bean.getUserName();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A null account type and name make this a local contact on the device. It must stay at
        // index 0, because every data row below takes its RAW_CONTACT_ID from operation 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // The name row is added even when getUserName returns null or empty, so the contact is
        // created either way.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        // TextUtils.isEmpty treats null and "" alike, so either one skips the row instead of
        // writing an empty number.
        if (!TextUtils.isEmpty(bean.getMobilNo())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, bean.getMobilNo())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        // This uses the same Phone mime type as the mobile row; only TYPE_WORK tells the two
        // numbers apart.
        if (!TextUtils.isEmpty(bean.getTelNoDept())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, bean.getTelNoDept())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        if (!TextUtils.isEmpty(bean.getEmail())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, bean.getEmail())
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        if (!TextUtils.isEmpty(bean.getDeptName())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, bean.getDeptName())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect; the whole compressed
            // image is stored in the row.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, out.toByteArray())
                    .build());
        }
        // Exceptions from applyBatch are not caught here. These include a SecurityException when
        // WRITE_CONTACTS is not granted, and provider failures.
        resolver.applyBatch(ContactsContract.AUTHORITY, ops);
    }
}
