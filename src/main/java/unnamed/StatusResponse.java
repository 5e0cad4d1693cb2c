/*
 * Mutable holder for a numeric status code and a message, filled by either constructor or the
 * setters; toString joins both into one string, adding a quote after the message and a closing
 * brace.
 */
package unnamed;

public class StatusResponse {
    private int code;
    private String message;
    public StatusResponse(){}
    public void setMessage(String message){
        this.message=message;
    }
    public void setCode(int code){
        this.code=code;
    }
    public int getCode(){
        return this.code;
    }
    public String getMessage(){
        return this.message;
    }
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{},new byte[]{}) +
                code +
                StringDecoder.decode(new byte[]{},new byte[]{}) + message + '\'' +
                '}';
    }
    public StatusResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
