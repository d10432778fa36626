/*
 * Builds a full URL by filling a format template with a host name and an optional port. The scheme
 * prefix depends on whether the host already names http or https and on the result of isIp. isIp
 * matches the whole string against a regular expression, and extensionUrl calls it on the host
 * with any scheme removed.
 */
package evriro.sqlflow.ingester.library.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IPUtil {

    public static boolean isIp(String ipAddress) {
        String regex = "";//IP地址匹配规则
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ipAddress);
        return matcher.matches();
    }
    
    /**
     * url must contain a %s for the host; an empty port leaves the host without a port.
     */
    public static String extensionUrl(String hostName,String port,String url){
        String host =hostName;
        if (!"".equals(port)){
            // A trailing slash is removed only when a port is appended, so "h/" with port "80"
            // becomes "h:80".
            if (hostName.endsWith("/")){
                host = hostName.substring(0,hostName.length()-1);
            }
            host=host + ":" + port;
        }
        if(hostName.contains("http:")){
            String ip = hostName.split("http://")[1];
            if (IPUtil.isIp(ip)){
                url = String.format(url, host);
            }else {
                url = "http://"+String.format(url, host.split("http://")[1]);
            }
        }else if (hostName.contains("https:")){
            String ip = hostName.split("https://")[1];
            if (!IPUtil.isIp(ip)){
                url = String.format(url, host);
            }else {
                url = "https://" + String.format(url, ip + ("".equals(port) ? "" : ":" + port));
            }
        }else {
            if (!IPUtil.isIp(hostName)) {
                url = "http://"+String.format(url, host);
            } else {
                url = "http://"+String.format(url, hostName + ("".equals(port) ? "" : ":" + port));
            }
        }
        return url;
    }
}
