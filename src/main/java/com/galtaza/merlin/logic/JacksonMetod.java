package com.galtaza.merlin.logic;

import com.octo.android.robospice.JacksonSpringAndroidSpiceService;

/**
 * The service of the payment method list (PayMetod), apart from the payment requests' manager. Its
 * RestTemplate already reads JSON with Jackson, as PayMetod sets no converter of its own.
 */
public class JacksonMetod extends JacksonSpringAndroidSpiceService {
}
