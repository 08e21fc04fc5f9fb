#!/usr/bin/env python3
"""Stand-in for the app's own backend (not the real servers, written from the app's callers).

Serves, from the JSON files in data/, what the app asks of its servers once the setting
`melvonor.server` points them here (https://HOST/PATH?Q becomes http://127.0.0.1:PORT/HOST/PATH?Q):
  api.example/mbs/...               planning, attendance, grades, whoami, twitter, facebook, youtube,
                                    career/events, career/offers
  portal.example/api/mbs/...        webviews, quickaccess, profiles (knowledge-base profiles),
                                    knowledgebase (unversioned path: the onboarding profile choices)
  portal.example/api/v3/mbs/...     knowledgebase (category tree, filtered by user and ProfilesID)
  my.melvonor.com/api/mbs/...       POST receipt/{id}/ and response/{id}/ (recorded); GET receipts
  api.campus-app.example/mbs/oauth  POST token (code or refresh_token) and refresh
  api.melvonor.com/mbs/oauth        same
  login.windows.net/.../authorize   plain sign-in stand-in: 302 to redirect_uri?code=... for the
                                    user named by login_hint (uid or email), else the default user
Tokens are HMAC-signed (HS256, JWT form) with a secret kept in the state dir; a request's user is
the one its X-Melvonor-Token / X-Melvonor-IdToken / Authorization token names. Unknown, expired or
revoked tokens and codes get 401. Data strings "@+1d 09:00", "@-3h", "@+14d=%d/%m/%Y" become dates
relative to now (default format "yyyy-MM-dd HH:mm:ss Z"); "{base}" becomes this server's address.
Admin routes for tests: POST /_admin/user/<uid>/<section>, POST /_admin/public/<section> (JSON body
replaces the section), POST /_admin/expire/<uid> (its access and id tokens so far), POST
/_admin/revoke/<uid> (all its tokens so far, refresh ones too), GET /_admin/state.
GET /_img/<name>.png is a generated one-colour picture.
"""
import argparse, base64, hashlib, hmac, json, os, re, secrets, struct, sys, tempfile, threading, time, zlib
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, quote, urlencode, urlsplit

try:
    from zoneinfo import ZoneInfo
except ImportError:  # pragma: no cover
    ZoneInfo = None

HOSTS = {"api.example", "portal.example", "my.melvonor.com", "api.melvonor.com",
         "api.campus-app.example", "login.windows.net"}
TOKEN_HEADERS = ("X-Melvonor-Token", "X-Melvonor-IdToken", "Authorization")
PRIVATE = {"planning", "attendance", "grades", "whoami", "webviews", "quickaccess"}
REL = re.compile(r"^@([+-]\d+)([dhm])(?: (\d\d):(\d\d))?(?:=(.+))?$")


class Unauthorized(Exception):
    pass


def b64url(b):
    return base64.urlsafe_b64encode(b).rstrip(b"=").decode()


def query(text):
    """A query string or form body as a dict of each key's first value."""
    return {k: v[0] for k, v in parse_qs(text).items()}


class Backend:
    def __init__(self, data_dir, state_dir, ttl, tz, latency):
        self.lock = threading.Lock()
        self.ttl, self.tz, self.latency = ttl, tz, latency
        self.users, self.public = {}, {}
        for f in sorted(Path(data_dir).glob("*.json")):
            doc = json.loads(f.read_text(encoding="utf-8"))
            if f.stem == "public":
                self.public = doc
            else:
                self.users[f.stem] = doc
        self.default_user = self.public.get("_default_user") or next(iter(self.users), None)
        self.state = Path(state_dir)
        self.state.mkdir(parents=True, exist_ok=True)
        secret = self.state / "secret"
        if not secret.exists():
            secret.write_text(secrets.token_hex(32))
        self.secret = secret.read_text().strip().encode()
        self.posts_file = self.state / "posts.jsonl"
        self.posts = [json.loads(l) for l in self.posts_file.read_text().splitlines() if l.strip()] \
            if self.posts_file.exists() else []
        self.codes = {}          # code -> (uid, expiry, resource)
        self.cut = {}            # (uid, "short": access and id tokens | "*": all) -> refuse tokens issued before

    # --- tokens -------------------------------------------------------------------------------
    def mint(self, uid, kind, ttl, **claims):
        now = time.time()
        body = dict(claims, sub=uid, typ=kind, iat=now, exp=now + ttl, jti=secrets.token_hex(6))
        signing = b64url(b'{"alg":"HS256","typ":"JWT"}') + "." + b64url(json.dumps(body).encode())
        return signing + "." + b64url(hmac.new(self.secret, signing.encode(), hashlib.sha256).digest())

    def check(self, token, kinds=("access", "id")):
        try:
            signing, sig = token.rsplit(".", 1)
            good = b64url(hmac.new(self.secret, signing.encode(), hashlib.sha256).digest())
            body = json.loads(base64.urlsafe_b64decode(signing.split(".")[1] + "=="))
            uid, iat, typ = body["sub"], body["iat"], body["typ"]
            ok = hmac.compare_digest(sig, good) and typ in kinds and body["exp"] >= time.time() \
                and uid in self.users and iat >= self.cut.get((uid, "*"), 0) \
                and (typ == "refresh" or iat >= self.cut.get((uid, "short"), 0))
        except Exception:  # anything malformed is simply not a token of ours
            return None
        return body if ok else None

    def token_set(self, uid, resource):
        who = self.users[uid].get("whoami", {})
        now = int(time.time())
        return {"token_type": "Bearer", "scope": "user_impersonation", "expires_in": str(self.ttl),
                "ext_expires_in": str(self.ttl), "expires_on": str(now + self.ttl), "not_before": str(now),
                "resource": resource, "access_token": self.mint(uid, "access", self.ttl),
                "refresh_token": self.mint(uid, "refresh", 90 * 86400, res=resource),
                "id_token": self.id_token(uid, who)}

    def id_token(self, uid, who):
        return self.mint(uid, "id", self.ttl, oid=uid, upn=who.get("email", ""),
                         name=(who.get("firstname", "") + " " + who.get("lastname", "")).strip())

    def user_of(self, headers):
        tokens = [v.split(" ", 1)[-1] for h in TOKEN_HEADERS if (v := (headers.get(h) or "").strip())
                  and v != "PUBLIC"]
        for t in tokens:
            body = self.check(t)
            if body:
                return body["sub"]
        if tokens:
            raise Unauthorized()
        return None

    # --- data -----------------------------------------------------------------------------------
    def now(self):
        return datetime.now(self.tz) if self.tz else datetime.now().astimezone()

    def render(self, o, base):
        if isinstance(o, dict):
            return {k: self.render(v, base) for k, v in o.items() if not k.startswith("_")}
        if isinstance(o, list):
            return [self.render(v, base) for v in o]
        if isinstance(o, str):
            m = REL.match(o)
            if not m:
                return o.replace("{base}", base)
            n, unit, hh, mm, fmt = m.groups()
            now = self.now()
            if unit == "d":
                d = (now + timedelta(days=int(n))).date()
                t = datetime(d.year, d.month, d.day, int(hh or 0), int(mm or 0), tzinfo=now.tzinfo)
            elif unit == "h":
                t = now.replace(minute=0, second=0, microsecond=0) + timedelta(hours=int(n))
            else:
                t = now.replace(second=0, microsecond=0) + timedelta(minutes=int(n))
            return t.strftime(fmt or "%Y-%m-%d %H:%M:%S %z")
        return o

    def envelope(self, payload, **extra):
        return dict(state="ok", timestamp=self.now().strftime("%Y-%m-%d %H:%M:%S %z"), response=payload, **extra)

    def categories(self, nodes, uid, profiles):
        groups = set(self.users[uid].get("whoami", {}).get("groups", [])) if uid else set()
        out = []
        for n in nodes:
            vis, tags = n.get("visibility", "all"), set(filter(None, n.get("tag", "").split(",")))
            if (vis == "private" and not uid) or (vis == "tags" and not tags & groups) \
                    or (vis == "profiles" and not uid and profiles and not tags & profiles):
                continue
            out.append(dict(n, subcategories=self.categories(n.get("subcategories", []), uid, profiles)))
        return out

    def onboarding_choices(self):
        return [{"id": i + 1, "tag": p["uuid"], "kind": "profile", "visibility": "public",
                 "image": {"url": p.get("picture", "")}, "subcategories": [],
                 "translations": [{"id": 100 * (i + 1) + j, "language": lang, "title": t.get("title", ""),
                                   "content": t.get("content", ""), "link": ""} for j, (lang, t)
                                  in enumerate(p.get("translations", {"en": {"title": p["title"]}}).items())]}
                for i, p in enumerate(self.public.get("profiles", []))]

    def get(self, name, v3, uid, headers):
        user = self.users.get(uid, {})
        if name in PRIVATE and not uid:
            raise Unauthorized()
        if name == "planning":
            events, zone = user.get("planning"), getattr(self.tz, "key", "")
            return self.envelope([dict(e, timezone=e.get("timezone") or zone) for e in events or []],
                                 school=user.get("whoami", {}).get("campus", ""),
                                 planning_available=events is not None)
        if name in ("attendance", "grades"):
            return self.envelope(user.get(name, []))
        if name == "whoami":
            who = user.get("whoami", {})
            return self.envelope(dict(who, login=who.get("login", uid), uid=uid, idToken=self.id_token(uid, who)))
        if name in ("webviews", "quickaccess"):
            return user.get(name, [])
        if name in ("twitter", "facebook", "youtube", "career/events", "career/offers"):
            return self.envelope(self.public.get(name.replace("/", "_"), []))
        if name == "profiles":
            return [{"uuid": p["uuid"], "title": p["title"]} for p in self.public.get("profiles", [])]
        if name == "knowledgebase" and v3:
            wanted = {p.strip() for p in (headers.get("X-Melvonor-ProfilesID") or "").split(",") if p.strip()}
            return self.categories(self.public.get("knowledgebase", []), uid, wanted)
        if name == "knowledgebase":
            return self.onboarding_choices()
        return None

    def record(self, kind, ident, uid, handler, body):
        ctype = handler.headers.get("Content-Type", "")
        text = body.decode("utf-8", "replace")
        try:
            parsed = json.loads(text) if "json" in ctype else \
                query(text) if "form" in ctype else text
        except ValueError:
            parsed = text
        entry = {"kind": kind, "id": ident, "uid": uid, "at": self.now().isoformat(timespec="seconds"),
                 "query": query(urlsplit(handler.path).query),
                 "headers": {h: v for h, v in handler.headers.items()
                             if h.lower().startswith("x-melvonor") and h not in TOKEN_HEADERS},
                 "body": parsed}
        with self.lock:
            self.posts.append(entry)
            with self.posts_file.open("a", encoding="utf-8") as f:
                f.write(json.dumps(entry) + "\n")
        return entry


def png(name, size=64):
    rgb = hashlib.md5(name.encode()).digest()[:3]
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    raw = (b"\x00" + rgb * size) * size
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    be: Backend = None

    def send(self, status, payload=None, ctype="application/json; charset=utf-8", headers=()):
        body = payload if isinstance(payload, bytes) else \
            b"" if payload is None else json.dumps(payload, ensure_ascii=False).encode("utf-8")
        time.sleep(self.be.latency)
        self.send_response(status)
        for k, v in headers:
            self.send_header(k, v)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def split(self):
        url = urlsplit(self.path)
        host, _, rest = url.path.lstrip("/").partition("/")
        segs = rest.strip("/").split("/")
        tail = "/".join(segs[segs.index("mbs") + 1:]) if "mbs" in segs else None
        return host, rest, tail, query(url.query)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def do_GET(self):
        be, (host, rest, tail, q) = self.be, self.split()
        base = "http://" + (self.headers.get("Host") or "127.0.0.1")
        if host == "_img":
            return self.send(200, png(rest), "image/png")
        if host == "_admin" and rest == "state":
            return self.send(200, {"posts": be.posts, "open_codes": len(be.codes), "users": list(be.users),
                                   "default_user": be.default_user})
        if host == "login.windows.net" and rest.endswith("oauth2/authorize"):
            return self.sign_in(q)
        if host not in HOSTS or tail is None:
            return self.send(404, {"error": "not_found", "path": self.path})
        if host == "my.melvonor.com" and tail == "receipts":
            return self.send(200, be.posts)
        try:
            uid = be.user_of(self.headers)
            data = be.get(tail, "/v3/" in "/" + rest, uid, self.headers)
        except Unauthorized:
            return self.send(401, {"error": "invalid_token"})
        if data is None:
            return self.send(404, {"error": "not_found", "path": self.path})
        # The knowledge base answers visitors and users alike, each by their token and profiles.
        vary = [("Vary", ", ".join(TOKEN_HEADERS + ("X-Melvonor-ProfilesID",)))] if tail == "knowledgebase" else []
        self.send(200, be.render(data, base), headers=vary)

    def sign_in(self, q):
        be, hint = self.be, (q.get("login_hint") or "").lower()
        uid = next((u for u, d in be.users.items() if hint in (u.lower(), d.get("whoami", {}).get("email", "").lower())),
                   None) if hint else be.default_user
        redirect = q.get("redirect_uri")
        if not redirect or uid is None:
            keep = urlencode({k: v for k, v in q.items() if k != "login_hint"})
            links = "".join('<li><a href="?%s&login_hint=%s">%s</a></li>' % (keep, u, u) for u in be.users)
            page = "<html><body><h1>Sign-in stand-in</h1><p>%s</p><ul>%s</ul></body></html>" % (
                "No redirect_uri given." if not redirect else "Unknown user: choose one.", links)
            return self.send(400 if not redirect else 404, page.encode(), "text/html; charset=utf-8")
        code = secrets.token_urlsafe(18)
        with be.lock:
            be.codes[code] = (uid, time.time() + 600, q.get("resource") or "https://graph.microsoft.com")
        loc = redirect + ("&" if "?" in redirect else "?") + "code=" + code + \
            ("&state=" + quote(q["state"]) if q.get("state") else "")
        self.send(302, b"", "text/plain", headers=[("Location", loc)])

    def do_POST(self):
        be, (host, rest, tail, q) = self.be, self.split()
        raw = self.body()
        if host == "_admin":
            parts = rest.strip("/").split("/")
            try:
                if parts[0] == "user" and len(parts) == 3:
                    with be.lock:
                        be.users.setdefault(parts[1], {"whoami": {"uid": parts[1]}})[parts[2]] = json.loads(raw or b"null")
                elif parts[0] == "public" and len(parts) == 2:
                    with be.lock:
                        be.public[parts[1]] = json.loads(raw or b"null")
                elif parts[0] in ("expire", "revoke") and len(parts) == 2:
                    be.cut[(parts[1], "short" if parts[0] == "expire" else "*")] = time.time()
                else:
                    return self.send(404, {"error": "not_found"})
            except ValueError as e:
                return self.send(400, {"error": "bad_json", "detail": str(e)})
            return self.send(200, {"ok": True})
        if host not in HOSTS or tail is None:
            return self.send(404, {"error": "not_found", "path": self.path})
        if tail in ("oauth/token", "oauth/refresh"):
            return self.token(tail, query(raw.decode("utf-8", "replace")))
        m = re.fullmatch(r"(receipt|response)/([^/]+)", tail)
        if host == "my.melvonor.com" and m:
            try:
                uid = be.user_of(self.headers)
            except Unauthorized:
                return self.send(401, {"error": "invalid_token"})
            be.record(m.group(1), m.group(2), uid, self, raw)
            return self.send(200, {"state": "ok"})
        self.send(404, {"error": "not_found", "path": self.path})

    def token(self, tail, form):
        be = self.be
        if tail == "oauth/token" and form.get("grant_type", "authorization_code") == "authorization_code":
            with be.lock:
                uid, expiry, resource = be.codes.pop(form.get("code", ""), (None, 0, None))
            if uid is None or expiry < time.time():
                return self.send(401, {"error": "invalid_grant", "error_description": "unknown or used code"})
            return self.send(200, be.token_set(uid, form.get("resource") or resource))
        body = be.check(form.get("refresh_token", ""), kinds=("refresh",))
        if not body:
            return self.send(401, {"error": "invalid_grant", "error_description": "unknown refresh token"})
        self.send(200, be.token_set(body["sub"], body.get("res") or "https://graph.microsoft.com"))


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's own backend.")
    ap.add_argument("--port", type=int, default=8089)
    ap.add_argument("--data", default=str(Path(__file__).with_name("data")))
    ap.add_argument("--state", default=None, help="dir for recorded posts and the token secret (default: a temp dir)")
    ap.add_argument("--ttl", type=int, default=3600, help="access/id token lifetime in seconds")
    ap.add_argument("--latency", type=float, default=0.05, help="seconds each answer takes, as over a network")
    ap.add_argument("--tz", default=os.environ.get("TZ") or None, help="zone of the served dates (default: local)")
    a = ap.parse_args()
    try:
        tz = ZoneInfo(a.tz.lstrip(":")) if a.tz and ZoneInfo else None
    except (ValueError, KeyError, OSError):
        tz = None
    Handler.be = Backend(a.data, a.state or tempfile.mkdtemp(prefix="backend-state-"), a.ttl, tz, a.latency)
    srv = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    print("backend stand-in listening on http://127.0.0.1:%d" % srv.server_address[1], flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
