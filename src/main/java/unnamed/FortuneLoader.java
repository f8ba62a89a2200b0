/*
 * Builds a page URL from each caller's inputs, fetches it with a new PageLoader and reports the
 * outcome to a ResultListener as an integer status plus an optional HTML string. Every loader sets
 * up its PageLoader the same way before calling load: cookies on, cache off, and a fixed desktop
 * user agent. The listener is driven only from the LoadCallback: onStart sends 0, onFailure sends
 * 1 with null, and onSuccess sends 3 with the page text after an optional cleanup. Loaders whose
 * URLs end in .htm skip stripTags and every other loader applies it.
 */
package unnamed;

import vn.ixrotix.chonngaytot.ResultListener;

/**
 * Holds only static methods and no fields, so calls share no state; each request owns its own
 * PageLoader and callback.
 */
public final class FortuneLoader {

    /**
     * Removes anchor and image tags but keeps the text between them, so the result has no links
     * and no img elements. Example: "<p><a href=x>Hi</a><img src=y></p>" becomes "<p>Hi</p>".
     */
    public static String stripTags(String html){
        // Null or empty input returns null rather than an empty string, so a blank page reaches
        // the listener as status 3 with null data.
        if(html != null && html.length() > 0) {
            // Matches the opening tag with any attributes and the closing </a>; link text survives
            // because only the tag markup is matched.
            html = html.replaceAll("</?a[^>]*>", "");
            // Runs on the anchor-free text; the optional slash also removes any closing </img>.
            return html.replaceAll("</?img[^>]*>", "");
        }
        return null;
    }

    //0: loading
    //1: failed
    //3: success + data

    public static final void loadLifeFortune(final ResultListener listener, int gender, String birthYear){
        // A new loader per call means no loader object is shared between requests made at the same
        // time.
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        // Set after the cookie and cache switches and before load; the other loaders in this class
        // use the same string.
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        // gender 1 picks the first slug; any other value, such as 0 or 2, gets the second, so no
        // gender value is rejected.
        String genderUrl = gender == 1? "nu-gioi": "nam-gioi";
        // birthYear is spliced in unchanged; e.g. gender 0 and "1990" give a path ending in the
        // second slug followed by -tuoi-1990.html.
        String url = "http://lichvansu.wap.vn/xem-tu-vi-tron-doi-"+genderUrl+"-tuoi-"+birthYear+".html";
        // Passes null as the body argument; the callback below is the only route by which results
        // reach the listener.
        loader.load(url, null, new LoadCallback(){
            @Override
            public void onStart() {
                // Status 0 carries no data; treat it as the request having begun.
                listener.onResult(0, null);
            }
            @Override
            public void onSuccess(String data) {
                // Any exception in this block, including one thrown by the listener's own
                // onResult, is printed and not passed on, so the listener then receives neither 3
                // nor 1 for this request.
                try {
                    data = stripTags(data);
                    // 3 is the only status sent with data, and that data may be null when
                    // stripTags got an empty page.
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                // Failure carries null data; no reason is passed to the listener.
                listener.onResult(1, null);
            }
        });
    }

    /**
     * The year 2015 is fixed in the URL; only animal, solarYear and gender vary.
     */
    public static final void loadYear2015Fortune(final ResultListener listener, int gender, String animal, String solarYear){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        // Segment order is animal, then solarYear, then the gender slug; all inputs are
        // concatenated as given.
        String url = "http://vansu.net/xem-tu-vi-nam-2015-"+animal+"-"+solarYear+"-"+(gender == 1 ? "nu-mang": "nam-mang")+".html";
        loader.load(url, null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Year reading that also takes lunarHour as the final path segment.
     */
    public static final void loadYearFortuneDetailed(final ResultListener listener, int gender, String animal, String solarYear, String lunarHour){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String genderUrl = gender == 1? "nu-gioi": "nam-gioi";
        // Segment order is solarYear, gender slug, animal, lunarHour; since the three text inputs
        // are all Strings, swapped arguments at a call site still compile but request a different
        // page.
        String url = "http://lichvansu.wap.vn/xem-van-han-nam-"+solarYear+"-"+genderUrl+"-"+animal+"-"+lunarHour+".html";
        loader.load(url, null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }
            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });

    }

    /**
     * Only birthday varies, and it is inserted unchanged, so its format must already match the
     * path the server expects.
     */
    public static final void loadBirthdayReading(final ResultListener listener, String birthday){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url = "http://lichvansu.wap.vn/xem-boi-ngay-sinh-"+birthday+".html";
        loader.load(url, null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Keeps the page's images: instead of stripping tags it rewrites relative image sources to
     * absolute ones.
     */
    public static final void loadHouseFacing(final ResultListener listener, String birthDate, int gender){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        // gender 1 selects the first capitalised segment and any other value the second; birthDate
        // forms the last segment before .htm.
        String url = "http://chonngaytot.com/web/xem-huong-nha/"+(gender == 1? "Nu":"Nam")+"/ngay-sinh/"+birthDate+".htm";
        loader.load(url, null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // Turns the relative download path into an absolute one on the same site, so
                    // images no longer depend on where the HTML is shown. String.replace changes
                    // every occurrence, but only img tags whose src begins exactly with this
                    // quoted prefix are touched. A null data makes this line throw, which the
                    // catch below prints.
                    data = data.replace("<img src=\"file/download/","<img src=\"http://chonngaytot.com/web/file/download/");
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * currentYear comes before birthYear in the path; both are Strings, so swapping them still
     * compiles.
     */
    public static final void loadHouseBuildingAge(final ResultListener listener, String currentYear, String birthYear){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url = "http://lichvansu.wap.vn/phong-thuy-xem-tuoi-xay-nha-nam-"+currentYear+"-cho-nguoi-sinh-nam-"+birthYear+".html";
        // Passes a new FormBody where most loaders pass null; loadHouseOrientation,
        // loadDailyHoroscope and loadTarotCards do the same.
        loader.load(url,new FormBody(), new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Chooses one of eight date-picking pages by category, then appends the two dates.
     */
    public static final void loadRenovationDay(final ResultListener listener, String birthDate, String currentDate, int category){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        // This starting value equals the case 0 prefix, so a category outside 0..7 falls back to
        // it instead of failing.
        String url = "http://chonngaytot.com/web/xem-ngay-sua-nha/";
        // Each case only swaps the prefix; every prefix ends in a slash, which the append below
        // relies on.
        switch (category){
            case 0:
                url = "http://chonngaytot.com/web/xem-ngay-sua-nha/";
                break;
            case 1:
                url = "http://chonngaytot.com/web/xem-ngay-lam-bep/";
                break;
            case 2:
                url = "http://chonngaytot.com/web/xem-ngay-lot-giuong/";
                break;
            case 3:
                url = "http://chonngaytot.com/web/xem-ngay-mua-nha-dat/";
                break;
            case 4:
                url = "http://chonngaytot.com/web/xem-ngay-le-khao-dat/";
                break;
            case 5:
                url = "http://chonngaytot.com/web/xem-ngay-nhan-chuc/";
                break;
            case 6:
                url = "http://chonngaytot.com/web/xem-ngay-xuat-hanh/";
                break;
            case 7:
                url = "http://chonngaytot.com/web/xem-ngay-chon-cat/";
                break;
        }

        // Example: category 1 with currentDate "D" and birthDate "B" gives the case 1 prefix
        // followed by D/ngay-sinh/B.htm.
        url += currentDate+"/ngay-sinh/"+birthDate+".htm";
        loader.load(url, null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // Data is handed over unmodified, with tags and relative paths as the server
                    // sent them.
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * The father, mother and last child birth years enter the path in that fixed order.
     */
    public static final void loadChildBirthYearMatch(final ResultListener listener, String fatherBirthYear, String motherBirthYear, String lastChildBirthYear){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url = "http://lichvansu.wap.vn/chon-nam-sinh-con-tuoi-bo-"+fatherBirthYear+"-tuoi-me-"+motherBirthYear+"-tuoi-con-"+lastChildBirthYear+".html";
        loader.load(url, null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * The year 2014 is fixed in the path; only gender and birthday vary.
     */
    public static final void loadLandFortune(final ResultListener listener, int gender, String birthday){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url = "http://lichvansu.wap.vn/xem-tuoi-xong-dat-nam-2014-"+(gender == 1 ? "nu-gioi": "nam-gioi")+"-"+birthday+".html";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * gender1 chooses between two capitalised slugs, then date and month follow; the year 2015 is
     * fixed in the path.
     */
    public static final void loadCoupleYearFortune(final ResultListener listener, int gender1, String date, String month){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url = "http://vansu.net/xem-van-han-nam-2015-cho-"+(gender1 == 1 ? "Nu-gioi": "Nam-gioi")+"-"+date+"-"+month+".html";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Path order is gender slug, backwardAzimuth, degree, then forwardAzimuth after the -huong-
     * marker, which differs from the parameter order.
     */
    public static final void loadHouseOrientation(final ResultListener listener, int gender, String forwardAzimuth, String backwardAzimuth, String degree){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url = "http://lichvansu.wap.vn/phong-thuy-xem-huong-lam-nha-cho-"+(gender == 1 ? "nu":"nam")+"-"+backwardAzimuth+"-"+degree+"-huong-"+forwardAzimuth+".html";
        loader.load(url,new FormBody(), new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * birthSign becomes the final path segment; this request also sends a FormBody.
     */
    public static final void loadDailyHoroscope(final ResultListener listener, String birthSign){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url = "http://lichvansu.wap.vn/tu-vi-hang-ngay-12-cung-hoang-dao-"+birthSign+".html";
        loader.load(url,new FormBody(), new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * birthDate1 and birthDate2 are joined with a single hyphen, in argument order, into one
     * segment.
     */
    public static final void loadCareerCompatibility(final ResultListener listener, String birthDate1, String birthDate2){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url = "http://lichvansu.wap.vn/xem-nghe-nghiep-hop-tuoi-cho-nguoi-sinh-ngay-"+birthDate1+"-"+birthDate2+".html";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Asks for a three-card reading by passing each card in the query string rather than in the
     * path.
     */
    public static final void loadTarotCards(final ResultListener listener, String code1, String code2, String code3){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        // The query holds action=ok and hdLabai1 to hdLabai3, each card code prefixed with the
        // site root; e.g. code1 "x" becomes the root followed by "x".
        String url = "http://lichvansu.wap.vn/boi-bai.html?action=ok&hdLabai1=http://lichvansu.wap.vn/"+code1+"&hdLabai2=http://lichvansu.wap.vn/"+code2+"&hdLabai3=http://lichvansu.wap.vn/"+code3;
        loader.load(url,new FormBody(), new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Keeps the images and swaps nine known download paths for external GIF addresses.
     */
    public static final void loadStarDestiny(final ResultListener listener, String birthDate, String today, int gender){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        // today comes before birthDate, and the gender segment is last before .htm.
        String url =  "http://chonngaytot.com/web/xem-sao-chieu-menh/"+today+"/ngay-sinh/"+birthDate+"/"+(gender == 1 ? "Nu":"Nam")+".htm";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // Each replace changes every occurrence of one fixed relative path; no
                    // replacement text contains any search text, so the order of the chain does
                    // not change the result. A download path not in this list stays relative, and
                    // tags are not stripped here.
                    data = data
                            .replace("file/download/635076329.html", "http://i.imgur.com/rHSbAlB.gif")
                            .replace("file/download/635076332.html", "http://i.imgur.com/7hzbjoQ.gif")
                            .replace("file/download/635076331.html", "http://i.imgur.com/vQgIkdJ.gif")
                            .replace("file/download/635076326.html", "http://i.imgur.com/bwe6ENK.gif")
                            .replace("file/download/635076327.html", "http://i.imgur.com/GZHfu8X.gif")
                            .replace("file/download/635076328.html", "http://i.imgur.com/soWjWXO.gif")
                            .replace("file/download/635076325.html", "http://i.imgur.com/i3WTzTJ.gif")
                            .replace("file/download/635076333.html", "http://i.imgur.com/q6szvjL.gif")
                            .replace("file/download/635076330.html", "http://i.imgur.com/kKifUOi.gif");
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * lastDigits and year follow the gender slug; lastDigits is a String, so leading zeros are
     * kept.
     */
    public static final void loadPhoneNumberReading(final ResultListener listener, int gender, String lastDigits, String year){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url =  "http://lichvansu.wap.vn/xem-boi-so-dien-thoai-"+(gender == 1 ? "nu":"nam")+"-"+lastDigits+"-"+year+".html";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Only birthDate varies, and the page is passed on raw.
     */
    public static final void loadDayFortune(final ResultListener listener, String birthDate){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url =  "http://chonngaytot.com/web/xem-ngay/"+birthDate+".htm";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // No cleanup step here, so the listener gets links and images with their
                    // original relative paths.
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * todayDate comes before birthDate, the same layout as the other day-picking loaders that
     * follow.
     */
    public static final void loadOpeningDayFortune(final ResultListener listener, String birthDate, String todayDate){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url =  "http://chonngaytot.com/web/xem-ngay-khai-truong/"+todayDate+"/ngay-sinh/"+birthDate+".htm";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Both birth dates follow todayDate, separated by a slash and kept in argument order.
     */
    public static final void loadWeddingDayFortune(final ResultListener listener, String birthDate1, String birthDate2, String todayDate){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url =  "http://chonngaytot.com/web/xem-ngay-cuoi/"+todayDate+"/ngay-sinh/"+birthDate1+"/"+birthDate2+".htm";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * birthday and then currentDate follow the gender slug and the fixed sinhngay marker.
     */
    public static final void loadBirthdayCardReading(final ResultListener listener, int gender, String birthday, String currentDate){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url = "http://lichvansu.wap.vn/xem-boi-"+(gender == 1 ? "nu":"nam")+"-sinhngay-"+birthday+"-"+currentDate+".html";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    data = stripTags(data);
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Same layout as loadOpeningDayFortune with a different path prefix; the data is passed raw.
     */
    public static final void loadConstructionStartDay(final ResultListener listener, String birthDate, String todayDate){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url =  "http://chonngaytot.com/web/xem-ngay-khoi-cong/"+todayDate+"/ngay-sinh/"+birthDate+".htm";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Same layout as loadOpeningDayFortune with a different path prefix; the data is passed raw.
     */
    public static final void loadCeremonyDay(final ResultListener listener, String birthDate, String todayDate){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url =  "http://chonngaytot.com/web/xem-ngay-dong-tho/"+todayDate+"/ngay-sinh/"+birthDate+".htm";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Same layout as loadOpeningDayFortune with a different path prefix; the data is passed raw.
     */
    public static final void loadRoofingDay(final ResultListener listener, String birthDate, String todayDate){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url =  "http://chonngaytot.com/web/xem-ngay-do-tran/"+todayDate+"/ngay-sinh/"+birthDate+".htm";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * Same layout as loadOpeningDayFortune with a different path prefix; the data is passed raw.
     */
    public static final void loadEnteringHouseDay(final ResultListener listener, String birthDate, String todayDate){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url =  "http://chonngaytot.com/web/xem-ngay-nhap-trach/"+todayDate+"/ngay-sinh/"+birthDate+".htm";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }

    /**
     * currentYear takes the slot that the day-picking loaders use for todayDate, placed before the
     * birth date.
     */
    public static final void loadHouseBuildingYearMatch(final ResultListener listener, String birthDate, String currentYear){
        PageLoader loader = new PageLoader();
        loader.enableCookies();
        loader.disableCache();
        loader.setUserAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
        String url =  "http://chonngaytot.com/web/xem-tuoi-lam-nha/"+currentYear+"/ngay-sinh/"+birthDate+".htm";
        loader.load(url,null, new LoadCallback(){
            @Override
            public void onStart() {
                listener.onResult(0, null);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // The page is handed over without stripTags, like every other loader with a
                    // .htm URL.
                    listener.onResult(3, data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                listener.onResult(1, null);
            }
        });
    }
}
