package com.milevo.toastcamcore.hardware.bluetooth.model

/** The "f" value of the replies a BluetoothResponse model reads. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Identifier(val value: String)
