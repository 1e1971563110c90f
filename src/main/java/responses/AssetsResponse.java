package responses;

import app.model.WelreTia;

import java.util.ArrayList;

import network.ServerResponse;

/** The GET_RANDOM_EXTERNAL_ASSETS answer: catalogue images (data.assets). */
public class AssetsResponse extends ServerResponse {
    public ArrayList<WelreTia> assets;
}
