/*
 * Fetches an XML document on a background thread and, on the UI thread, turns it into string lists
 * for the calling activity; requestNumber chooses both the parse and the callback. Request 51
 * fills current and daily weather for setResponseFromRequest, 54 returns the observation time to
 * SettingActivity.request, 53 reads a GeocodeResponse into namedata rows for locationrequest, and
 * 55 builds widget lists for widgetrequest. Any other number reads an image path for
 * backgroundrequest. doInBackground stores the Document in response for onPostExecute to read, and
 * each branch treats a null response as no data.
 */
package com.evnotix.live_weather_pro;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebAPIHelper extends AsyncTask<String, Integer, Long> {

    private ProgressDialog progressDlg;
    private Document response;
    private int requestNumber;
    private String loadingMessage = "";
    private WebAPIRequest webAPIRequest = new WebAPIRequest();

    private ExampleAppWidgetProvider mwidget;
    public String iname;
    String currentcity;

    private WeatherActivity mWeatherActivity;
    private SettingActivity msetting;
    /**
     * These lists are filled in onPostExecute. An AsyncTask instance can be executed only once, so
     * each list starts empty for its single request.
     */
    ArrayList<String> arryData = new ArrayList<String>();
    ArrayList<String> arryData2 = new ArrayList<String>();
    ArrayList<String> arrayIcon = new ArrayList<String>();
    ArrayList<String> arrayIconwidget = new ArrayList<String>();
    ArrayList<String> arraywidget = new ArrayList<String>();
    ArrayList<String> arraywidgetbottom = new ArrayList<String>();
    String chkcity;
    ArrayList<String> tt = new ArrayList<String>();
    ArrayList<String> lo = new ArrayList<String>();
    int k = 0;
    String imageUrl;
    String wew;
    Context con;


    public WebAPIHelper(int requestNumber, WeatherActivity activity,
                        int requestType, String message) {
        mWeatherActivity = activity;
        progressDlg = new ProgressDialog(mWeatherActivity);
        this.requestNumber = requestNumber;
        this.loadingMessage = message;
    }

    /**
     * Sets loadingMessage to empty whatever message is passed, and leaves requestNumber at 0. No
     * progress dialog is shown, and onPostExecute takes the background-image branch.
     */
    public WebAPIHelper(WeatherActivity activity, String message) {
        mWeatherActivity = activity;
        progressDlg = new ProgressDialog(mWeatherActivity);
        this.loadingMessage = "";

    }

    public WebAPIHelper() {

    }

    /**
     * Only this constructor sets msetting, and only the request 54 branch calls back into it.
     */
    public WebAPIHelper(int requestNumber, SettingActivity activity,
                        int requestType, String message) {
        msetting = activity;

        progressDlg = new ProgressDialog(msetting);
        this.requestNumber = requestNumber;
        this.loadingMessage = message;
    }

    public WebAPIHelper(int requestNumber, WeatherActivity activity,
                        String message) {
        mWeatherActivity = activity;
        progressDlg = new ProgressDialog(mWeatherActivity);
        this.requestNumber = requestNumber;
        this.loadingMessage = message;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown only when a non-empty message was given, and it is dismissed under
        // the same test at the end of onPostExecute.
        if (loadingMessage != "") {
            progressDlg.setMessage(loadingMessage);
            progressDlg.show();
        }
    }

    @Override
    protected Long doInBackground(String... arg) {
        // Runs on a worker thread. The Document goes into the response field instead of the return
        // value, and AsyncTask passes control to onPostExecute on the UI thread once this returns.
        response = webAPIRequest.performGet(arg[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Long i) {
        if (requestNumber == 51) {

            if (response != null) {
                System.out.println("psintttttttttttttttttttttttttttre"
                        + response);
                NodeList node = response.getElementsByTagName("data");
                Element e_node = (Element) node.item(0);

                // arryData order: observation_time, temp_C, temp_F and weatherIconUrl. The add
                // inside the println below appends weatherIconUrl a second time. weatherDesc then
                // sits at index 5, and cloudcover at index 13.
                arryData.add(getValueFromNode(e_node, "observation_time"));

                arryData.add(getValueFromNode(e_node, "temp_C"));
                arryData.add(getValueFromNode(e_node, "temp_F"));
                arryData.add(getValueFromNode(e_node, "weatherIconUrl"));

                System.out.println(arryData.add(getValueFromNode(e_node,
                        "weatherIconUrl")));
                String iconUrl = getValueFromNode(e_node, "weatherIconUrl");
                // String.replace removes the fixed URL part up to and including "wsymbol", so "BG"
                // is joined to the rest of the icon name. A URL without that part is kept whole
                // behind "BG", and a missing icon URL gives just "BG".
                iname = "BG" + iconUrl.replace(
                        "http://cdn.worldweatheronline.net/images/wsymbols01_png_64/wsymbol",
                        "");

                System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk" + iname);
                // iconName keeps the part from "wsymbol" on. It is appended after the daily icons,
                // so the current icon is the last entry of arrayIcon.
                String iconName = iconUrl
                        .replace(
                                "http://cdn.worldweatheronline.net/images/wsymbols01_png_64/",
                                "");
                arryData.add(getValueFromNode(e_node, "weatherDesc"));
                arryData.add(getValueFromNode(e_node, "windspeedMiles"));

                arryData.add(getValueFromNode(e_node, "windspeedKmph"));
                arryData.add(getValueFromNode(e_node, "winddirDegree"));

                arryData.add(getValueFromNode(e_node, "precipMM"));
                arryData.add(getValueFromNode(e_node, "humidity"));
                arryData.add(getValueFromNode(e_node, "visibility"));
                arryData.add(getValueFromNode(e_node, "pressure"));
                arryData.add(getValueFromNode(e_node, "cloudcover"));
                System.out.println("dddddddd" + Constants.pressure);

                // Each weather element is one day. getElementsByTagName searches all descendants,
                // so every match under data is counted.
                NodeList nlist = e_node.getElementsByTagName("weather");

                for (int j = 0; j < nlist.getLength(); j++) {

                    Element e_node1 = (Element) nlist.item(j);

                    // Nine entries per day, in this order: icon URL, date, tempMinC, tempMaxC,
                    // tempMinF, weatherDesc, windspeedMiles, windspeedKmph, precipMM. Day j
                    // therefore starts at index 9*j; e.g. the date of day 2 is at 19.
                    arryData2.add(getValueFromNode(e_node1, "weatherIconUrl"));
                    String dayIconUrl = getValueFromNode(e_node1, "weatherIconUrl");
                    String dayIconName = dayIconUrl
                            .replace(
                                    "http://cdn.worldweatheronline.net/images/wsymbols01_png_64/",
                                    "");
                    // Inserting at j is the same as appending here, since one name is added per
                    // pass, in order.
                    arrayIcon.add(j, dayIconName);
                    arryData2.add(getValueFromNode(e_node1, "date"));

                    arryData2.add(getValueFromNode(e_node1, "tempMinC"));
                    arryData2.add(getValueFromNode(e_node1, "tempMaxC"));

                    arryData2.add(getValueFromNode(e_node1, "tempMinF"));
                    arryData2.add(getValueFromNode(e_node1, "weatherDesc"));

                    arryData2.add(getValueFromNode(e_node1, "windspeedMiles"));

                    arryData2.add(getValueFromNode(e_node1, "windspeedKmph"));
                    arryData2.add(getValueFromNode(e_node1, "precipMM"));

                }

                arrayIcon.add(iconName);
                System.out.println("rrrrrrrrrrrrrrrrrrrrrrrrrr" + arrayIcon);
                System.out.println("qqqqqqqqqqqqqqq" + arryData2);

            }

            // Called even when response is null, in which case the activity gets empty lists and a
            // null iname.
            mWeatherActivity.setResponseFromRequest(requestNumber, arryData,
                    arryData2, arrayIcon, iname);

        } else if (requestNumber == 54) {
            System.out.println("ffffffffffffffffffffffff");
            if (response != null) {

                // Only the first data element is read. If it is missing, getValueFromNode returns
                // "", which SettingActivity treats as city not found.
                Element node = (Element) response
                        .getElementsByTagName("data").item(0);
                chkcity = getValueFromNode(node, "observation_time");

                System.out.println("yyyyyy" + chkcity);

            }

            msetting.request(requestNumber, chkcity);
        } else if (requestNumber == 53) {

            ArrayList<namedata> arr_addresponse = null;
            if (response != null) {
                System.out.println("location api............." + response);
                NodeList nlist = response.getElementsByTagName("GeocodeResponse");
                Element mainnode = (Element) nlist.item(0);
                // Without a GeocodeResponse element, mainnode is null and Status comes back as "",
                // so the OK branch is skipped.
                String Status = getValueFromNode(mainnode, "status");
                System.out.println("status is  :" + Status);

                if (Status.equals("OK")) {


                    // Only the first result is read, and each of its address_component elements
                    // becomes one namedata row. The list stays null unless status is OK and at
                    // least one component exists.
                    NodeList nlist1 = mainnode.getElementsByTagName("result");

                    Element mainnode1 = (Element) nlist1.item(0);
                    System.out.println("result is  :" + nlist1.getLength());

                    NodeList nlist2 = mainnode1
                            .getElementsByTagName("address_component");
                    System.out.println("address_component is  :"
                            + nlist2.getLength());

                    for (int pa = 0; pa < nlist2.getLength(); pa++) {

                        if (arr_addresponse == null) {
                            arr_addresponse = new ArrayList<namedata>();
                        }
                        namedata component = new namedata();

                        Element e_node = (Element) nlist2.item(pa);

                        component.type_name = getValueFromNode(e_node, "type");
                        component.adress_longname = getValueFromNode(e_node,
                                "long_name");
                        component.adress_shortname = getValueFromNode(e_node,
                                "short_name");
                        System.out.println("long name is  :"
                                + component.adress_longname);

                        System.out.println("short name is  :"
                                + component.adress_shortname);

                        System.out.println("type is  :" + component.type_name);

                        arr_addresponse.add(component);

                    }
                }
                // Called only inside the response check, so WeatherActivity gets no location
                // callback at all when the request returned nothing.
                mWeatherActivity.locationrequest(requestNumber, arr_addresponse, Status);

            }

        } else if (requestNumber == 55) {
            System.out.println("ffffffffffffffffffffffff");
            if (response != null) {

                Element node = (Element) response
                        .getElementsByTagName("data").item(0);

                // arraywidget holds temp_C, weatherDesc and the icon file name at indexes 0 to 2.
                arraywidget.add(getValueFromNode(node, "temp_C"));


                arraywidget.add(getValueFromNode(node, "weatherDesc"));

                String iconUrl = getValueFromNode(node, "weatherIconUrl");
                String iconName = iconUrl
                        .replace(
                                "http://cdn.worldweatheronline.net/images/wsymbols01_png_64/",
                                "");

                System.out.println("jjjjjjjjjjjjjjjjjjj" + iconName);
                arraywidget.add(iconName);


                NodeList nnlist = node.getElementsByTagName("weather");

                for (int j = 0; j < nnlist.getLength(); j++) {

                    Element e_node1 = (Element) nnlist.item(j);
                    String dayIconUrl = getValueFromNode(e_node1, "weatherIconUrl");
                    String dayIconName = dayIconUrl
                            .replace(
                                    "http://cdn.worldweatheronline.net/images/wsymbols01_png_64/",
                                    "");
                    arrayIconwidget.add(j, dayIconName);
                    // Three entries per day: date, tempMinC, tempMaxC, so day j starts at index
                    // 3*j.
                    arraywidgetbottom.add(getValueFromNode(e_node1, "date"));
                    arraywidgetbottom.add(getValueFromNode(e_node1, "tempMinC"));
                    arraywidgetbottom.add(getValueFromNode(e_node1, "tempMaxC"));


                }

                System.out.println("tttt" + arraywidgetbottom);

            }
            // As with request 51, the callback runs with empty lists when no response arrived.
            mWeatherActivity.widgetrequest(requestNumber, arraywidget, arrayIconwidget, arraywidgetbottom);

        } else {

            if (response != null) {

                // Reads the first image tag under the first root element; without a root element
                // the value is "".
                NodeList nlist = response.getElementsByTagName("root");
                Element e_node = (Element) nlist.item(0);
                imageUrl = getValueFromNode(e_node, "image");

                System.out.println("path" + imageUrl);
            }

            // imageUrl is null when no response arrived.
            mWeatherActivity.backgroundrequest(imageUrl);

        }

        if (loadingMessage != "")
            progressDlg.dismiss();
    }

    /**
     * Returns the text of the first nodeName element found anywhere below e_Node, joining the
     * values of all its child nodes. Any exception is swallowed, such as one from a null e_Node, a
     * missing tag or a child with a null node value. The result is then "" or whatever text was
     * joined before the failure.
     */
    String getValueFromNode(Element e_Node, String nodeName) {

        String value = "";

        try {

            NodeList nl = e_Node.getElementsByTagName(nodeName);

            Element n1 = (Element) nl.item(0);

            for (int j = 0; j < n1.getChildNodes().getLength(); j++) {

                value = value.concat(n1.getChildNodes().item(j).getNodeValue());

            }

        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Gives 0 for null, empty or unparseable input, e.g. "12a" gives 0 and "-7" gives -7.
     */
    int parseIntValue(String value) {

        int temp = 0;

        if (value != null) {

            if (value.length() > 0) {

                try {

                    temp = Integer.parseInt(value);

                } catch (Exception e) {

                    System.out.println("ggg");
                }
            }
        }

        return temp;
    }

    /**
     * Gives 0 for null or empty input. Unlike parseIntValue, it lets a NumberFormatException from
     * malformed text such as "1.2.3" reach the caller.
     */
    double parseDoubleValue(String value) {

        double temp = 0;

        if (value != null) {

            if (value.length() > 0) {

                temp = Double.parseDouble(value);

            }
        }

        return temp;
    }

}
