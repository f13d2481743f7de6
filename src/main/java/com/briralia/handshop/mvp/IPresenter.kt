package com.briralia.handshop.mvp

/** A screen's presenter; the screens here keep their logic in themselves and pass none. */
interface IPresenter<T>
