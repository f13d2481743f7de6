package com.briralia.handshop.modle

/** A local file to upload ([path]), where it goes in storage ([uploadPath]), and whether it got there. */
class UploadFileInfo(var path: String, var uploadPath: String) {
    var isUploadSuccess: Boolean = false
}
