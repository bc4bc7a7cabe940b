package com.pridavo.oa.activity;

/**
 * The PDF viewer that attachments open: PdfActivity, under the name AbsEnclosureNode starts it by
 * (the same extras filePath, fileName and requestUrl).
 */
public class PdfV2Activity extends PdfActivity {
}
