package com.milevo.toastcamcore.net

import com.milevo.toastcamcore.net.service.NoticeService
import com.milevo.toastcamcore.net.service.UserService

/** The user and notice services of the API server; each accessor names the same user service. */
fun getUserService(api: API) = API.createService(UserService::class) as UserService

fun getApi(api: API) = getUserService(api)

fun service(api: API) = getUserService(api)

fun getApiService(api: API) = getUserService(api)

fun userApi(api: API) = getUserService(api)

fun okNokApi(api: API) = getUserService(api)

fun noticeApi(api: API) = API.createService(NoticeService::class) as NoticeService
