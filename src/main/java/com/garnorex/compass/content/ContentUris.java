package com.garnorex.compass.content;

import android.net.Uri;

import com.garnorex.compass.persistence.IdentifiableTable;
import com.garnorex.sdk.model.IdentifiableApiResponseModel;

import java.util.List;

public class ContentUris extends android.content.ContentUris {
    public static Uri fromTableRow(IdentifiableTable table, long rowId) {
        return Uri.parse("content://" + ContentProvider.Authority.forTable(table) + "/" + table.getTableName() + "/" + rowId);
    }

    public static <T extends IdentifiableApiResponseModel> Uri fromModel(IdentifiableTable table, T model) {
        return Uri.parse("content://" + ContentProvider.Authority.forTable(table) + "/" + table.getTableName() + "/" + model.getId());
    }

    public static String parseTableName(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // A single-row URI such as space/5 yields the second-to-last segment, space, and a list
        // URI yields its last segment. A URI the matcher does not recognise throws
        // IllegalArgumentException.
        return ContentProvider.matchesSingleRow(uri) && segments.size() >= 2 ? segments.get(segments.size() - 2) : (segments.size() >= 1 ? segments.get(segments.size() - 1) : null);
    }
}
