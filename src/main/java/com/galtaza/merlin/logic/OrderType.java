/*
 * Turns order and parcel status codes into Polish messages for display, and decides whether a
 * status calls for payment. The three static methods are independent and keep no state. Each is a
 * String switch, so matching is exact and case-sensitive, and a null argument throws
 * NullPointerException. Unknown codes give the fallback text "Status nieznany" in getStatus and
 * getStage, and false in isPayIsNeeded.
 */
package com.galtaza.merlin.logic;

public abstract class OrderType {

    /**
     * Maps a full status code to its message; several codes share one text, and any code not
     * listed falls through to the default.
     */
    public static String getStatus(String statusNumber) {

        String status;
        switch (statusNumber) {
            // ORDER_IN_PREPARATION_SEND, ORDER_IN_PREPARATION_INVOICE and REALIZATION_IN_PROGRESS
            // all return the same preparing-for-shipping text, so the message alone cannot tell
            // them apart.
            case "ORDER_IN_PREPARATION_SEND":
                status = "Zamówienie jest przygotowywane do wysyłki.";
                break;
            case "ORDER_IN_PREPARATION_SEND_TWO_DAYS":
                status = "Zamówienie zostało spakowane i zostanie wysłane w ciągu 2 dni roboczych";
                break;
            case "ORDER_IN_PREPARATION_INVOICE":
                status = "Zamówienie jest przygotowywane do wysyłki.";
                break;
            case "ORDER_READY_TO_RECEIVE":
                status = "Zamówienie jest gotowe do odebrania we wskazanym przez Ciebie punkcie odbioru od dnia.";
                break;
            case "ORDER_RETURNED_FROM_DELIVERY_POINT":
                status = "Ponieważ upłynął termin odbioru zamówienia, zostało ono anulowane. Jeśli są Państwo nadal zainteresowani tymi pozycjami, prosimy zamówić je ponownie";
                break;
            case "WAITING_FOR_DECISION":
                status = "Zamówienie nie może być w pełni zrealizowane. Czekamy na decyzję.";
                break;
            // NOT_REALIZED_EXTRA_CHARGE_NEEDED and BAD_AUTHORIZATION_PAYMENT_NEEDED both ask for a
            // payment method, but only the latter returns true from isPayIsNeeded. The same split
            // holds for EXTRA_CHARGE_NEEDED further down.
            case "NOT_REALIZED_EXTRA_CHARGE_NEEDED":
                status = "Zamówienie wymaga dopłaty. Nie rozpoczeliśmy jeszcze realizacji zamówienia. Prosimy o wybranie formy płatności.";
                break;
            case "BAD_AUTHORIZATION_PAYMENT_NEEDED":
                status = "Autoryzacja nie powiodła się. Zamówienie nie jest jeszcze realizowane. Prosimy o wybranie formy płatności";
                break;
            case "IN_PROGRESS_WP_PAYMENT_NEEDED":
                status = "Trwa autoryzacja dla Promocji Bon z planem tp - czekamy na wynik transakcji. Jeśli masz pewność, że autoryzacja nie powiodła się, prosimy o wybranie formy płatności.";
                break;
            case "WAITING_FOR_CARD_AUTHORIZATION_ECARD":
                status = "Czekamy na potwierdzenie przez firmę eCard dokonania płatności karta kredytową. Informacja o wyniku autoryzacji ukaże się na stronie Historia zamówień po około 3 minutach.";
                break;
            case "ORDER_CANCELLED":
                status = "Zamówienie zostało wycofane z realizacji.";
                break;
            case "PAYMENT_NEEDED_ORDER_NOT_REALIZED":
                status = "Zamówienie nie jest jeszcze realizowane. Prosimy o wybranie formy płatności.";
                break;
            // The two ..._OFFLINE codes ask the customer for card data or a transfer, yet
            // isPayIsNeeded returns false for both.
            case "WAITING_FOR_CARD_AUTHORIZATION_OFFLINE":
                status = "Czekamy na dane karty kredytowej. Prosimy o przekazanie ich faksem (+48) (0)22 00 00 001 lub telefonicznie (+48) (0)22 00 00 002.";
                break;
            case "WAITING_FOR_TRANSFER_OFFLINE":
                status = "Prosimy o dokonanie przelewu.";
                break;
            case "IN_PROGRESS_TRANSFER_ONLINE":
                status = "Czekamy na potwierdzenie przez bank dokonania przelewu on-line.";
                break;
            case "REALIZATION_IN_PROGRESS_AFTER_TRANSFER_ONLINE":
                status = "Właśnie otrzymaliśmy przelew. Zamówienie jest w trakcie realizacji";
                break;
            case "ORDER_RETURNED":
                status = "Otrzymaliśmy zwrot przesyłki. Jeśli są Państwo nadal zainteresowani tymi pozycjami, prosimy zamówić je ponownie.";
                break;
            case "ORDER_TO_INVOICE":
                status = "Zamówienie w trakcie realizacji.";
                break;
            case "REALIZATION_IN_PROGRESS":
                status = "Zamówienie jest przygotowywane do wysyłki.";
                break;
            // The two ORDER_REALIZED_3 codes have texts of their own; plain ORDER_REALIZED is
            // handled further down.
            case "ORDER_REALIZED_3":
                status = "Zrealizowane. Bony do pobrania.";
                break;
            case "ORDER_REALIZED_3_NOTE_SENT":
                status = "Bony do pobrania. Nota ksiegowa wysłana.";
                break;
            case "TRANSFER_ONLINE_REALIZED":
                status = "Zamówienie w trakcie realizacji - przelew zrealizowany.";
                break;
            case "WAITING_FOR_AUTHORIZATION_TRANSFER_ONLINE":
                status = "Zamówienie w trakcie realizacji - czekamy na potwierdzenie przez bank dokonania przelewu on-line.";
                break;
            // The three ..._AUTHORIZATION_FAILED_REALIZED codes share one text that asks for a
            // payment method. isPayIsNeeded still returns false for all three, since none of them
            // is among its true cases.
            case "PAYMENT_NEEDED_TRANSFER_ONLINE_AUTHORIZATION_FAILED_REALIZED":
                status = "Autoryzacja nie powiodła się. Prosimy o wybranie formy płatności";
                break;
            // This successful-authorization code and the next one map to the same text.
            case "AUTHORIZATION_ECARD_OK":
                status = "Zamówienie w trakcie realizacji - autoryzacja udana.";
                break;
            case "AUTHORIZATION_PAYPAL_OK":
                status = "Zamówienie w trakcie realizacji - autoryzacja udana.";
                break;
            case "PAYMENT_NEEDED_ECARD_AUTHORIZATION_FAILED_REALIZED":
                status = "Autoryzacja nie powiodła się. Prosimy o wybranie formy płatności";
                break;
            case "PAYMENT_NEEDED_PAYPAL_AUTHORIZATION_FAILED_REALIZED":
                status = "Autoryzacja nie powiodła się. Prosimy o wybranie formy płatności";
                break;
            case "WAITING_FOR_AUTHORIZATION_PAYBYNET":
                status = "Czekamy na potwierdzenie przez firmę PayByNet dokonania przelewu online. Informacja o wyniku autoryzacji ukaże się na stronie Historia zamówień po ok 1 minucie.";
                break;
            case "IN_PROGRESS_PAYBYNET_PAYMENT_NEEDED":
                status = "Trwa autoryzacja dla przelewu online PayByNet - czekamy na wynik transakcji. Autoryzacja nastąpi w ciągu 24 godzin. Jeśli masz pewność, że autoryzacja nie powiodła się, prosimy o wybranie formy płatności";
                break;
            case "ORDER_CONFIRMATION_NEEDED":
                status = "Zamówienie wymaga potwierdzenia.";
                break;
            case "PAYMENT_NEEDED":
                status = "Prosimy o wybranie formy płatności";
                break;
            case "EXTRA_CHARGE_NEEDED":
                status = "Zamówienie wymaga dopłaty. Prosimy o wybranie formy płatności";
                break;
            case "ORDER_REALIZED":
                status = "Zrealizowane";
                break;
            // The label includes the dot and suffix, so only that exact string matches; it shares
            // the text of ORDER_REALIZED.
            case "ORDER_REALIZED.nodate":
                status = "Zrealizowane";
                break;
            case "ORDER_ERROR":
                status = "Wystąpił błąd. Skontaktuj się z Biurem Obsługi Klienta";
                break;
            case "WAITING_FOR_AUTHORIZATION_PAYPAL":
                status = "Czekamy na potwierdzenie przez firmę PayPal dokonania płatności. Informacja o wyniku autoryzacji ukaże się na stronie Historia zamówień po ok 1 minucie.";
                break;
            // Any unlisted code lands here, including a known code written in different case.
            default:
                status = "Status nieznany";
                break;
        }
        return status;
    }

    /**
     * Maps a one-letter parcel stage code to its description. Only the thirteen upper-case letters
     * listed match, so "n" or "NX" falls to the default.
     */
    public static String getStage(String shortstatus) {

        String stage;

        switch (shortstatus) {
            case "N":
                stage = "Nowa paczka";
                break;
            case "C":
                stage = "paczka wstrzymana przed kompletacją potrzebne potwierdzenie";
                break;
            case "K":
                stage = "paczka kompletowana";
                break;
            case "S":
                stage = "paczka skompletowana";
                break;
            case "L":
                stage = "paczka wstrzymana z powodu problemów z realizacją lub na żądanie klienta";
                break;
            case "A":
                stage = "paczka anulowana przed rachunkiem";
                break;
            case "T":
                stage = "paczka w trakcie tworzenia rachunku (zabronione wszelkie modyfikacje)";
                break;
            case "R":
                stage = "paczka posiadająca rachunek";
                break;
            case "W":
                stage = "paczka zakwalifikowana do wysyłki";
                break;
            case "X":
                stage = "paczka wysłana";
                break;
            case "E":
                stage = "paczka zwrócona";
                break;
            case "Z":
                stage = "paczka wycofana po rachunku (wymaga korekty całkowitej)";
                break;
            case "U":
                stage = "paczka zarchiwizowana";
                break;
            default:
                stage = "Status nieznany";
        }

        return stage;
    }

    /**
     * Returns true for exactly three codes: BAD_AUTHORIZATION_PAYMENT_NEEDED, PAYMENT_NEEDED and
     * PAYMENT_NEEDED_ORDER_NOT_REALIZED. The boxed Boolean it returns is never null.
     */
    public static Boolean isPayIsNeeded(String statusNumber) {

        switch (statusNumber) {
            case "BAD_AUTHORIZATION_PAYMENT_NEEDED":
                return true;
            case "PAYMENT_NEEDED":
                return true;
            case "PAYMENT_NEEDED_ORDER_NOT_REALIZED":
                return true;

            // These explicit false cases give the same result as the default, so every code except
            // the three above returns false.
            case "ORDER_CANCELLED":
                return false;
            case "IN_PROGRESS_TRANSFER_ONLINE":
                return false;
            case "TRANSFER_ONLINE_REALIZED":
                return false;
            case "ORDER_IN_PREPARATION_SEND":
                return false;
            default:
                return false;
        }
    }
}
