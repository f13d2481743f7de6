package com.briralia.handshop.module.red_envelope_inviter.view.home

import com.briralia.handshop.fragment.PlainScreenFragment

/** The red-packet expert invitation's home. Nothing describes its content: it shows its title. */
class RedEnvelopeInviterHomeFra : PlainScreenFragment("红包请达人")
