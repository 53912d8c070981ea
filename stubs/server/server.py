#!/usr/bin/env python3
"""Stand-in for the app's backend servers (shop.example, shop-api.example, store.example,
store-server.example, service.example, backend.example), for the third-party messaging bot
(tapi.bale.ai), for the SMS gateway that sends the sign-in codes and for the map service's reverse
geocoding (map.ir), run as its own process on this machine for the tests and tries. Python 3
standard library only.

The app's URLs stay as written: stubs/server/hosts (the JVM's -Djdk.net.hosts.file) points every
host name at 127.0.0.1, and target/standin/ (scripts/standin-certs.sh) holds the self-signed
certificate for those names (server.pem here, truststore.p12 for the JVM). Every call is answered
on every host, over http (port 80) and https (port 443); the path picks the call.

Data: each start loads stubs/server/data.json (settings, categories, products, banners, regions,
time slots, users, addresses, orders, comments) and keeps it, with all that is posted, in memory.
A user is the one whose "token" the request's `token` header names, or else the one an id names.
Form posts may carry `_method` = put/delete, which stands for that method.

Sign-in: POST /api/SendSms makes a new random four-digit code for the phone, keeps it, and has the
stand-in SMS gateway "send" it: the gateway records each message (to, from, text "...: code"), and
GET /standin/sms lists them, as the user's phone would show them. POST /api/CheckCode checks the
code against the kept one (a used code is dropped). With --set sms_gateway=down the gateway refuses
and SendSms answers status "error". The messaging bot's sendMessage is recorded the same way and
GET /standin/bot lists what it was sent. The seeded users carry their tokens in data.json: user 1
is a known customer, user 2 a blocked one.

Usage: server.py [--http PORT] [--https PORT] [--cert PEM] [--set KEY=VALUE ...] (defaults 80,
443, target/standin/server.pem); each --set gives a setting another value for this run.
"""
import argparse
import json
import os
import re
import secrets
import ssl
import sys
import threading
import traceback
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DB = json.load(f)
with open(os.path.join(HERE, "placeholder.png"), "rb") as f:
    PLACEHOLDER = f.read()
CODES = {}      # phone -> code stored by SendSms
MESSAGES = []   # what was sent to the messaging bot
SMS = []        # what the stand-in SMS gateway sent
GATEWAY = {"sms_gateway": "up"}
LOCK = threading.Lock()
ROUTES = []


class Fail(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


def route(method, pattern):
    def add(fn):
        ROUTES.append((method, re.compile(pattern + "$"), fn))
        return fn
    return add


def jalali(day):
    """The Persian (solar hijri) calendar date of a Gregorian date, as yyyy/mm/dd."""
    gy, gm, gd = day.year, day.month, day.day
    gy2 = gy + 1 if gm > 2 else gy
    days = (355666 + 365 * gy + (gy2 + 3) // 4 - (gy2 + 99) // 100 + (gy2 + 399) // 400 + gd
            + (0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)[gm - 1])
    jy = -1595 + 33 * (days // 12053)
    days %= 12053
    jy += 4 * (days // 1461)
    days %= 1461
    if days > 365:
        jy += (days - 1) // 365
        days = (days - 1) % 365
    jm, jd = (1 + days // 31, 1 + days % 31) if days < 186 else (7 + (days - 186) // 30, 1 + (days - 186) % 30)
    return "%04d/%02d/%02d" % (jy, jm, jd)


def stamps():
    now = datetime.now()
    return now.strftime("%Y-%m-%d %H:%M:%S"), jalali(now) + now.strftime(" %H:%M")


def next_id(rows):
    return str(max([int(r["id"]) for r in rows] + [0]) + 1)


def find(table, rid):
    return next((r for r in DB[table] if r["id"] == str(rid)), None)


def user_with(key, value):
    return next((u for u in DB["users"] if value and u.get(key) == value), None)


def phone_of(p):
    phone = str(p.get("phone", "")).strip()
    return "0" + phone if re.fullmatch(r"9\d{9}", phone) else phone


def needs(user):
    if user is None:
        raise Fail(401, "Unauthenticated.")
    return user


def user_out(u):
    return {k: u[k] for k in ("id", "name", "fname", "phone", "whatsapp", "roll", "img", "location")}


def region_out(r):
    return {"id": r["id"], "title": r["title"], "rent": r["rent"]}


def address_out(a):
    return dict(a, region=region_out(find("regions", a["regionID"])))


def default_address(u):
    a = find("addresses", u.get("defaultaid"))
    return a if a and a["userID"] == u["id"] and a["show"] == "Yes" else None


def slot(sid):
    return next((s for day in ("today", "tomorrow") for s in DB["timings"][day] if s["id"] == str(sid)), None)


def order_out(o):
    rows, basket = [], 0
    for item in o["items"]:
        product = find("products", item["productID"])
        total = int(item["price"]) * int(item["count"])
        basket += total
        rows.append(dict(item, sumprice=str(total), product={k: product[k] for k in ("id", "title", "action", "img", "price")}))
    a = find("addresses", o["addressID"])
    fields = {k: v for k, v in o.items() if k != "items"}
    return dict(fields, basketprice=str(basket), totalprice=str(basket + int(o["peykprice"])),
                address={k: a[k] for k in ("id", "title", "address", "location")} if a else None,
                timing=slot(o["timingID"]), order=rows)


def own_order(user, oid):
    o = find("orders", oid)
    if o is None or o["userID"] != needs(user)["id"]:
        raise Fail(404, "Not Found")
    return o


# --- start and sign-in ---------------------------------------------------------------------------

@route("POST", r"/api/AllConfig")
def all_config(p, user):
    u = user or user_with("id", p.get("id"))
    now = datetime.now()
    if u:
        a = default_address(u)
        who = {"id": u["id"], "name": u["name"], "fname": u["fname"], "block": u["block"],
               "address": {k: a[k] for k in ("id", "regionID", "title", "address", "location")} if a else None}
    else:
        who = {"block": "No", "address": None}
    products = []
    for x in DB["products"]:
        vendor = find("users", x["tuserID"])
        products.append(dict(x, user={k: vendor[k] for k in ("name", "fname", "phone")} if vendor else None))
    return {"time": jalali(now) + now.strftime(" %H:%M"), "today": jalali(now),
            "tomorrow": jalali(now + timedelta(days=1)), "user": who, "setting": DB["settings"],
            "product": products, "category": DB["categories"]}


@route("POST", r"/api/SendSms")
def send_sms(p, user):
    phone = phone_of(p)
    if not re.fullmatch(r"09\d{9}", phone) or GATEWAY["sms_gateway"] != "up":
        return {"status": "error", "name": None, "fname": None}
    CODES[phone] = "%04d" % secrets.randbelow(10000)
    SMS.append({"to": phone, "from": "+9810001000", "text": "کد ورود فروشگاه نمونه: " + CODES[phone]})
    u = user_with("phone", phone)
    return {"status": "success", "name": u and u["name"], "fname": u and u["fname"]}


@route("POST", r"/api/CheckCode")
def check_code(p, user):
    phone = phone_of(p)
    if not CODES.get(phone) or CODES[phone] != str(p.get("code", "")).strip():
        return {"status": "false"}
    u = user_with("phone", phone)
    if u is None:
        u = {"id": next_id(DB["users"]), "phone": phone, "name": None, "fname": None, "whatsapp": phone,
             "roll": "User", "block": "No", "token": None, "img": "", "location": None, "defaultaid": None}
        DB["users"].append(u)
    del CODES[phone]
    u["token"] = u["token"] or secrets.token_hex(16)
    return {"status": "true", "token": u["token"], "user": user_out(u)}


@route("POST", r"/api/MakeUser")
def make_user(p, user):
    u = user_with("phone", phone_of(p))
    name, fname = str(p.get("name", "")).strip(), str(p.get("fname", "")).strip()
    if u is None or not name or not fname:
        return {"status": "error", "id": None, "name": None, "fname": None}
    u["name"], u["fname"] = name, fname
    return {"status": "success", "id": u["id"], "name": name, "fname": fname}


@route("POST", r"/[^/]+/sendMessage")
def bot_send_message(p, user):
    if not p.get("chat_id") or not p.get("text"):
        raise Fail(400, "Bad Request: chat_id and text are required")
    MESSAGES.append({"message_id": len(MESSAGES) + 1, "date": int(datetime.now().timestamp()),
                     "chat": {"id": p["chat_id"]}, "text": p["text"]})
    return {"ok": True, "result": MESSAGES[-1]}


@route("GET", r"/standin/(sms|bot)")
def standin_record(p, user, which):
    return SMS if which == "sms" else MESSAGES


# --- profile -------------------------------------------------------------------------------------

@route("GET", r"/api/user/profile/([^/]+)")
def profile(p, user, uid):
    u = find("users", uid)
    if u is None:
        raise Fail(404, "Not Found")
    return user_out(u)


@route("PUT", r"/api/user/profile/([^/]+)")
def profile_update(p, user, uid):
    u = find("users", uid)
    if u is None:
        raise Fail(404, "Not Found")
    for key in ("name", "fname", "whatsapp"):
        if key in p:
            if not str(p[key]).strip():
                raise Fail(422, key + " is empty")
            u[key] = str(p[key]).strip()
    if "defaultaid" in p:
        a = find("addresses", p["defaultaid"])
        if a is None or a["userID"] != u["id"] or a["show"] != "Yes":
            raise Fail(422, "no such address")
        u["defaultaid"] = a["id"]
    return user_out(u)


# --- catalogue, regions, time slots, orders ------------------------------------------------------

@route("GET", r"/api/banner")
def banners(p, user):
    return DB["banners"]


@route("GET", r"/api/region")
def regions(p, user):
    return [region_out(r) for r in DB["regions"]]


@route("GET", r"/api/timings")
def timings(p, user):
    return DB["timings"]


@route("POST", r"/api/order")
def order_add(p, user):
    u = needs(user or user_with("id", p.get("userID")))
    items = p.get("products")
    items = json.loads(items) if isinstance(items, str) else items
    a = find("addresses", p.get("addressID"))
    if not items or not a or a["userID"] != u["id"] or a["show"] != "Yes" or not slot(p.get("timingID")):
        return {"status": "error", "message": "products, address or time slot missing"}
    rows = []
    for item in items:
        x = find("products", item.get("productID"))
        count = str(item.get("count", ""))
        if not x or x["show"] != "Yes" or not count.isdigit() or not 0 < int(count) <= int(x["max"]):
            return {"status": "error", "message": "product %s unknown or count out of range" % item.get("productID")}
        rows.append({"productID": x["id"], "price": x["price"], "count": count})
    day = {"Today": datetime.now(), "Tomorrow": datetime.now() + timedelta(days=1)}.get(p.get("Rddate"))
    created, created_p = stamps()
    o = {"id": next_id(DB["orders"]), "userID": u["id"], "tuserID": "-1", "puserID": "-1", "ouserID": "-1",
         "addressID": a["id"], "timingID": str(p["timingID"]), "Rddate": jalali(day) if day else str(p.get("Rddate")),
         "created_at": created, "created_at_p": created_p, "delevry": None, "status": "waiting",
         "peykprice": find("regions", a["regionID"])["rent"], "userdes": p.get("dec", ""), "recive": "NO",
         "rate": None, "items": rows}
    DB["orders"].append(o)
    return {"status": "success", "factorID": o["id"]}


@route("GET", r"/api/orders")
def orders(p, user):
    u = needs(user)
    return [order_out(o) for o in reversed(DB["orders"]) if o["userID"] == u["id"]]


@route("GET", r"/api/order/([^/]+)")
def order(p, user, oid):
    return [order_out(own_order(user, oid))]


@route("PUT", r"/api/order/([^/]+)")
def order_status(p, user, oid):
    o = own_order(user, oid)
    if p.get("status") != "canceled user" or o["status"] != "waiting":
        raise Fail(422, "only a waiting order can be canceled by its customer")
    o["status"] = "canceled user"
    return order_out(o)


@route("PUT", r"/api/rate/([^/]+)")
def order_rate(p, user, oid):
    o = own_order(user, oid)
    try:
        rate = float(p.get("rate", ""))
    except ValueError:
        rate = -1
    if not 0 <= rate <= 5:
        raise Fail(422, "rate must be 0 to 5")
    o["rate"] = str(rate)
    return order_out(o)


# --- addresses -----------------------------------------------------------------------------------

def address_fields(p, a):
    for key in ("regionID", "title", "address", "location"):
        if key in p:
            a[key] = str(p[key]).strip()
    try:
        ok = len([float(x) for x in a.get("location", "").split(",")]) == 2
    except ValueError:
        ok = False
    return ok and find("regions", a.get("regionID")) and a.get("title") and a.get("address")


@route("GET", r"/api/user/address")
def addresses_mine(p, user):
    u = needs(user)
    return {"default": u["defaultaid"], "address": [address_out(a) for a in DB["addresses"] if a["userID"] == u["id"]]}


@route("GET", r"/api/user/address/([^/]+)")
def addresses_of(p, user, uid):
    return [address_out(a) for a in DB["addresses"] if a["userID"] == uid]


@route("POST", r"/api/user/address")
def address_add(p, user):
    u = needs(user)
    a = {"id": next_id(DB["addresses"]), "userID": u["id"], "show": "Yes"}
    if not address_fields(p, a):
        return {"success": False, "default": False, "address": None}
    DB["addresses"].append(a)
    first = default_address(u) is None
    if first:
        u["defaultaid"] = a["id"]
    return {"success": True, "default": first, "address": address_out(a)}


def own_address(user, p, aid):
    u = user or user_with("id", p.get("userID"))
    a = find("addresses", aid)
    if a is None or u is None or a["userID"] != u["id"] or a["show"] != "Yes":
        raise Fail(404, "Not Found")
    return u, a


@route("PUT", r"/api/user/address/([^/]+)")
def address_edit(p, user, aid):
    u, a = own_address(user, p, aid)
    changed = dict(a)
    if not address_fields(p, changed):
        raise Fail(422, "region, title, address or location missing")
    a.update(changed)
    return address_out(a)


@route("DELETE", r"/api/user/address/([^/]+)")
def address_delete(p, user, aid):
    u, a = own_address(user, p, aid)
    a["show"] = "No"
    if u["defaultaid"] == a["id"]:
        u["defaultaid"] = None
    return {"success": True, "id": a["id"]}


# --- comments ------------------------------------------------------------------------------------

@route("GET", r"/api/comments")
def comments(p, user):
    u = needs(user)
    return [c for c in DB["comments"] if c["userID"] == u["id"]]


@route("GET", r"/api/comment/([^/]+)")
def comment(p, user, cid):
    c = find("comments", cid)
    return c if c and c["userID"] == needs(user)["id"] else []


@route("POST", r"/api/comment")
def comment_add(p, user):
    u = needs(user or user_with("id", p.get("userID")))
    if not str(p.get("dec", "")).strip():
        raise Fail(422, "dec is empty")
    created, created_p = stamps()
    c = {"id": next_id(DB["comments"]), "userID": u["id"], "factorID": str(p.get("factorID", "-1")),
         "kind": p.get("kind", "Criticism"), "dec": p["dec"], "respone": p.get("respone", ""),
         "status": p.get("status") or "Notsee", "created_at": created, "created_at_p": created_p}
    DB["comments"].append(c)
    return c


# --- map service and images ----------------------------------------------------------------------

@route("GET", r"/fast-reverse")
def fast_reverse(p, user):
    try:
        lat, lon = float(p["lat"]), float(p["lon"])
    except (KeyError, ValueError):
        raise Fail(400, "lat and lon are required")

    def distance(r):
        rlat, rlon = (float(x) for x in r["location"].split(","))
        return (rlat - lat) ** 2 + (rlon - lon) ** 2
    region = min(DB["regions"], key=distance)["title"]
    m = DB["map"]
    place = "%s، %s، %s" % (m["province"], m["city"], region)
    return {"address": "%s، %s" % (m["country"], place), "postal_address": place,
            "address_compact": "%s، %s" % (m["city"], region), "last": region, "name": region, "poi": "",
            "country": m["country"], "province": m["province"], "county": m["county"], "district": region,
            "rural_district": "", "city": m["city"], "village": "", "region": region, "neighbourhood": region,
            "primary": region, "plaque": "", "postal_code": "", "geom": {"type": "Point", "coordinates": [lon, lat]}}


@route("GET", r"/upload/.+")
def upload(p, user):
    return PLACEHOLDER


# --- HTTP ----------------------------------------------------------------------------------------

class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")

    def do_PUT(self):
        self.answer("PUT")

    def do_DELETE(self):
        self.answer("DELETE")

    def answer(self, method):
        url = urlsplit(self.path)
        p = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        status, body = 404, {"message": "Not Found"}
        try:
            if raw and "json" in (self.headers.get("Content-Type") or ""):
                p.update(json.loads(raw))
            elif raw:
                p.update({k: v[-1] for k, v in parse_qs(raw, keep_blank_values=True).items()})
            method = str(p.pop("_method", method)).upper()
            with LOCK:
                for m, pattern, fn in ROUTES:
                    match = pattern.match(url.path)
                    if match and m == method:
                        status, body = 200, fn(p, user_with("token", self.headers.get("token")), *match.groups())
                        break
        except Fail as e:
            status, body = e.status, {"message": str(e)}
        except Exception as e:
            traceback.print_exc()
            status, body = 500, {"message": str(e)}
        png = isinstance(body, bytes)
        data = body if png else json.dumps(body, ensure_ascii=False, separators=(",", ":")).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "image/png" if png else "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.headers.get("Host") if hasattr(self, "headers") else "-", fmt % args))


class Server(ThreadingHTTPServer):
    request_queue_size = 64


class TlsServer(Server):
    def finish_request(self, request, client_address):
        try:
            request.do_handshake()  # in the request's own thread, so one slow client holds up no other
        except (ssl.SSLError, OSError):
            return  # e.g. a port probe that closes at once
        super().finish_request(request, client_address)


def main():
    args = argparse.ArgumentParser(description=__doc__.split("\n\n")[0])
    args.add_argument("--http", type=int, default=80)
    args.add_argument("--https", type=int, default=443)
    args.add_argument("--cert", default=os.path.join(ROOT, "target", "standin", "server.pem"))
    args.add_argument("--set", action="append", default=[], metavar="KEY=VALUE")
    args = args.parse_args()
    for pair in args.set:
        key, value = pair.split("=", 1)
        if key in GATEWAY:
            GATEWAY[key] = value
        for setting in DB["settings"]:
            if setting["key"] == key:
                setting["value"] = value
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(args.cert)
    tls = TlsServer(("127.0.0.1", args.https), Handler)
    tls.socket = context.wrap_socket(tls.socket, server_side=True, do_handshake_on_connect=False)
    plain = Server(("127.0.0.1", args.http), Handler)
    threading.Thread(target=tls.serve_forever, daemon=True).start()
    print("stand-in server on http :%d and https :%d" % (args.http, args.https), flush=True)
    plain.serve_forever()


if __name__ == "__main__":
    main()
