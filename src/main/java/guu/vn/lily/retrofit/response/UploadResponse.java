package guu.vn.lily.retrofit.response;

import guu.vn.lily.entries.UploadData;

/**
 * Reply of a media upload: data holds the new media id and its public URL.
 */
public class UploadResponse extends BaseResponse<UploadData> {
}
