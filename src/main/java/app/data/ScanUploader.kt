/*
 * Uploads one scan image by calling the API host's uploadImage inside a block handed to
 * ApiService.execute, and returns whatever execute returns.
 */
package app.data

import app.api.ApiHost
import app.ui.ApiService
import okhttp3.MultipartBody

object ScanUploader {
    /**
     * imagePart may be null and is passed on unchanged, and every argument is given to uploadImage
     * by name.
     */
    suspend fun upload(
        path: String,
        packageName: String,
        signature: String,
        authorization: String,
        imagePart: MultipartBody.Part?
    ) = ApiService.execute {
        // the parameter between authorization and part keeps its default value
        ApiHost.getService().uploadImage(
            path = path,
            packageName = packageName,
            signature = signature,
            authorization = authorization,
            part = imagePart
        )
    }
}
