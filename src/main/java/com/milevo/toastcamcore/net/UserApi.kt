/*
 * Each call ignores api and creates a fresh service proxy from API's cached client, cast to the
 * requested interface.
 */
package com.milevo.toastcamcore.net

import com.milevo.toastcamcore.net.service.NoticeService
import com.milevo.toastcamcore.net.service.UserService

/** The user and notice services of the API server. */
fun getUserService(api: API) = API.createService(UserService::class) as UserService

fun noticeApi(api: API) = API.createService(NoticeService::class) as NoticeService
